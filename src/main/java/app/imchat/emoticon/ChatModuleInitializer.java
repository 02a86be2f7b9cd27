/*
 * Ties the chat module to the app lifecycle. On create it registers itself with EventBus and adds
 * a listener for dispatcher type 50102. On start and on login, for non-guest users, it opens the
 * chat session on a computation thread through loadChatDataAsync and then refreshes chat data. On
 * logout it drops a per-user preference, resets ChatDatabase and closes the session database; app
 * exit also closes it.
 */
package app.imchat.emoticon;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.chat.repository.ChatDatabase;
import app.chat.repository.ChatRepository;
import app.chat.repository.SessionHolder;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;
import chat.manager.IMChatDataManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.ui.common.BaseModule;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.login.UserSessionManager;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChatModuleInitializer extends BaseModule  {

    /**
     * The session name is built from the current uid, so each logged-in user gets a separate
     * database session.
     */
    private void clearChatCache(Context context, String userkey) {
        try {
            // Serialises session setup when more than one call arrives on this instance, for
            // example from onAppStart and onLogin.
            synchronized (this) {
                String username = "meet_star_chat" + UserSessionManager.getInstance().getUid();
                SessionHolder.init(context, username);
            }
        } catch (Exception e) {
            // Failures are printed and reported to Bugly but not rethrown, so the Observable in
            // loadChatDataAsync still emits and the refresh still runs.
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("meet_star_chat", e));
        }
    }

    @Override
    public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
        // EventBus refuses a second registration of the same subscriber, hence the check;
        // registering is what delivers PushModel events to onEventMainThread.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // messageListener is an instance field set when the object is built, so it is not null
        // here.
        MessageDispatcher.getInstance().addListener(50102, messageListener);
        IMChatRemindConfigManager.getInstance().registerIMChat();

    }

    @Override
    public void onAppExit() {
        super.onAppExit();
        closeDatabase();
    }

    @Override
    public void onAppStart(@NonNull Application app) {
        super.onAppStart(app);
        // Guests get no chat session and no refresh.
        if (!UserSessionManager.getInstance().isGuest()) {
            initChatData();
        }
        // Every database error from ChatRepository is printed, logged with its stack trace and
        // sent to Bugly.
        ChatRepository.setErrorHandler(error -> {
            error.printStackTrace();
            IKLog.e(Log.getStackTraceString(error));

            // 收集到Bugly
            CrashReport.postCatchedException(new RuntimeException("私信数据库异常", error));
        });

    }

    @Override
    public void onLogin() {
        super.onLogin();
        if (!UserSessionManager.getInstance().isGuest()) initChatData();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Removes the preference whose key is "imchat_remind_current_version" plus the current
        // uid, then resets and closes the database.
        PreferenceStore.ofLong("imchat_remind_current_version" + String.valueOf(UserSessionManager.getInstance().getUid()), 0L).remove();
        ChatDatabase.getInstance().reset();
        IMChatRemindConfigManager.getInstance().onLogout();
        closeDatabase();
    }

    public final void closeDatabase() {
        // Does nothing when no session was ever opened, for example for a guest.
        if (SessionHolder.getSession() != null && SessionHolder.getSession().getDatabase() != null)
            SessionHolder.getSession().getDatabase().close();
    }

    public final void initChatData() {
        // Subscribing starts the work; the refresh runs only after the session is set up, and
        // errors are only logged at debug level.
        loadChatDataAsync(AppContext.get())
                .subscribe(aBoolean -> IMChatDataManager.getInstance().refresh(),
                        throwable -> IKLog.d(throwable.getMessage()));
    }

    public final Observable<String> loadChatDataAsync(Context appContext) {
        // The emitted string reaches clearChatCache as its userkey. observeOn moves doOnNext onto
        // a computation thread, and nothing runs until something subscribes.
        return Observable.just("initChatDataDB")
                .observeOn(rx.schedulers.Schedulers.computation())
                .doOnNext(userKey1 -> {
                    clearChatCache(appContext, userKey1);
                });
    }

    public MessageListener messageListener = new MessageListener() {

        @Override
        public void handleMessage(int type, int statusCode, int msgPayload, Object object) {
            // object must be non-null. The loop updates only the first greet contact whose peer_id
            // equals msgPayload. With no match, an empty list is passed to updateContacts, and the
            // refresh still runs.
            if (object.equals("follow")) {
                List<IChatContact> updateList = new ArrayList<>();
                List<IChatContact> list = IMChatStatisticsManager.getInstance().getGreetContacts();
                for (IChatContact chatContact : list) {
                    if (chatContact.getPeer_id() == msgPayload) {
                        chatContact.setContact_type(0);
                        updateList.add(chatContact);
                        break;
                    }
                }
                ChatDatabase.getInstance().updateContacts(updateList);
                IMChatDataManager.getInstance().refresh();
            }
        }
    };

    /**
     * Called by EventBus on the main thread for each posted PushModel, since this instance is
     * registered in onAppCreate.
     */
    public void onEventMainThread(PushModel model) {
        // Only pushes of type "msg" refresh chat data and post an IMChatMessageEvent.
        if ("msg".equals(model.type)) {
            IMChatDataManager.getInstance().refresh();
            de.greenrobot.event.EventBus.getDefault().post(new IMChatMessageEvent(5));
        }
    }
}
