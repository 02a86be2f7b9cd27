/*
 * Wires the private-chat data layer into the app's component lifecycle. It opens a per-user chat
 * database on a computation thread and then starts a contact sync. It also reports chat database
 * exceptions, takes push models from EventBus and messages from the user connection, and adjusts
 * greet contacts when a follow status changes. onAppCreate runs the login-dependent steps only
 * when a user is already logged in, and onLogin repeats them for later logins. onLogout
 * unregisters the follow observer, lets each manager reset and closes the database last.
 */
package com.quavatro.cyvozo.business.imchat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.star.UserFollowManager;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ralmevia.chatdata.ChatDataCenter;
import com.ralmevia.chatdata.ChatDataCenterManager;
import com.ralmevia.chatdata.ChatDataOrigin;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;
import com.quavatro.cyvozo.business.imchat.manager.IMChatDataManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.push.base.passthrough.MessagePushModel;
import com.quavatro.cyvozo.business.push.business.ChatPushMsgManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IMChatComponent extends ComponentLifeCycle {
    /**
     * Scans the cached greet contacts for the first one whose peer id matches, sets its
     * contact_type to 0 and stops, so at most one contact changes per notification; the isFollow
     * flag is not read.
     */
    private UserFollowManager.IFollowStatusObserver registerListener = (peerId, isFollow) -> {//关注状态变化时修改对应打招呼联系人的contact_type
        List<IChatContact> modifyContacts = new ArrayList<>();
        for (IChatContact cacheContact : IMChatStatisticsManager.getInstance().getGreetContacts()) {
            if (cacheContact.getPeer_id() == peerId) {
                cacheContact.setContact_type(0);
                modifyContacts.add(cacheContact);
                break;
            }
        }
        ChatDataCenterManager.getInstance().updateContacts(modifyContacts);//更新打招呼数据
        IMChatDataManager.getInstance().startSyncImChatContacts();//也得刷新一下数据库
    };

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);

        // The chat database name includes the uid, so it can only be opened once a user is known;
        // later logins open it through onLogin.
        if (UserManager.ins().isUserLoggedIn()) {
            initChatDB();
        }
        // Database exceptions are printed, logged with their stack trace and sent to Bugly wrapped
        // in a RuntimeException, rather than thrown to the caller.
        ChatDataCenter.setCrashImp(new ChatDataCenter.ICrash() {
            @Override
            public void postCatchedException(Throwable throwable) {
                throwable.printStackTrace();
                IKLog.e(Log.getStackTraceString(throwable));
                CrashReport.postCatchedException(new RuntimeException("私信数据库异常", throwable));
            }
        });

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        UserFollowManager.getInstance().registerObserver(registerListener);
        IMChatRemindConfigManager.getInstance().registerIMChat();
        ChatPushMsgManager.INSTANCE.start();
        if (UserManager.ins().isUserLoggedIn()) {
            listenToUserConnection();
        }
    }

    // Private-message notices also come down the user long connection; its release at logout drops
    // the listeners, so they are added again at each login.
    private void listenToUserConnection() {
        ComponentCenter.getConnectionComponent().getMessageManager()
                .addReceiveMsgListener(msg -> ChatPushMsgManager.INSTANCE.onReceiveMsg(msg.toString()));
    }

    @Override
    public void onLogin(int uid) {
        super.onLogin(uid);
        // Repeats the logged-in setup from onAppCreate for the user who just logged in.
        initChatDB();
        listenToUserConnection();
        UserFollowManager.getInstance().registerObserver(registerListener);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Clears the stored remind version so it is not carried into the next login.
        StarPrefUtil.clear("imchat_remind_current_version");
        UserFollowManager.getInstance().unregisterObserver(registerListener);
        IMChatDataManager.getInstance().onLogout();
        ChatDataCenterManager.getInstance().onLogout();
        IMChatRemindConfigManager.getInstance().onLogout();
        // The shared DAO session's database is closed only after the managers have run their own
        // logout handling.
        closeDb();
    }

    private void initChatDB() {
        // Once the database step has run, the contact sync starts on the same computation thread;
        // errors are only logged at debug level.
        initChatDataDB(GlobalContext.getApplication()).subscribe(s -> IMChatDataManager.getInstance().startSyncImChatContacts(), e -> {
            IKLog.d(e.getMessage());
        });

    }

    private Observable<String> initChatDataDB(final Context context) {
        return Observable.just("initChatDataDB")
                .observeOn(Schedulers.computation()).doOnNext(s -> {
                    try {
                        // Locks on the component so two initializations never run the open step at
                        // once; for uid 123 the database name is meet_star_chat123.
                        synchronized (this) {
                            ChatDataOrigin.initChatDataOrigin(context, "meet_star_chat" + UserManager.ins().getUid());
                        }
                    } catch (Exception e) {
                        // The failure is reported but swallowed, so onNext still fires and the
                        // contact sync is started anyway.
                        e.printStackTrace();
                        CrashReport.postCatchedException(new RuntimeException("meet_star_chat", e));
                    }
                });
    }

    //如果私信是透传 那么就只收私信的透传 其他不变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessagePushModel pushModel) {
        // Only pushes of type msg trigger a contact sync and an IMChatMessageEvent; calling equals
        // on the literal also makes a null type fall through without an exception.
        if ("msg".equals(pushModel.type)) {
            IMChatDataManager.getInstance().startSyncImChatContacts();
            EventBus.getDefault().post(new IMChatMessageEvent(5));
        }
    }

    private void closeDb() {
        // Both the session and its database are checked, so calling this when no database was
        // opened does nothing.
        if (ChatDataOrigin.getDaoSession() != null && ChatDataOrigin.getDaoSession().getDatabase() != null) {
            ChatDataOrigin.getDaoSession().getDatabase().close();
        }
    }
}
