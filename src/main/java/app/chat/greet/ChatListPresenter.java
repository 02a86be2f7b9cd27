package app.chat.greet;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.view.IMChatListView;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.chat.model2.ChatNetServiceImpl;
import app.chat.repository.ChatDatabase;
import app.imchat.emoticon.ChatApi;
import app.imchat.emoticon.ChatContactListView;
import app.http.result.ApiResult;
import com.quavatro.cyvozo.business.imchat.manager.IMChatDataManager;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class ChatListPresenter {


    private ChatContactListView view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    private ChatApi netService;

    public ChatListPresenter(IMChatListView listView) {
        this.view = listView;
        netService = new ChatNetServiceImpl();
        subscriptions = new rx.subscriptions.CompositeSubscription();
        register();
    }


    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clearUnread(final IChatContact contact, final int pos) {
        List<IChatContact> contacts = new ArrayList<>();
        contacts.add(contact);
        markUnreadAndRefresh(contacts, pos);

        final Subscription subscription = netService.fetchChatList(contact.getPeer_id(), 0)
                .subscribe(new DefaultSubscriber("clearContactUnRead"));
        addSubscription(subscription);

    }

    public void markUnreadAndRefresh(List<IChatContact> contacts, final int pos) {
        for (IChatContact contact : contacts) {
            contact.setUnread_count(0);
        }

        Subscription subscription = ChatDatabase.getInstance().updateContacts(contacts).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                view.removeContactAt(pos);
            }
        });
        addSubscription(subscription);
    }

    public void loadContacts() {

        List<IChatContact> chatContactList = IMChatStatisticsManager.getInstance().getGeneralContacts();
        if (!ListUtils.isEmpty(chatContactList) && view != null) {
            view.setData(chatContactList);

        }
        IMChatDataManager.getInstance().startSyncImChatContacts2();
    }

    public void refresh() {
        loadContacts();
    }

    public void register() {
        IMChatStatisticsManager.getInstance().addViewListener(contactTypesCallback);
    }

    public void unregister() {

        IMChatStatisticsManager.getInstance().removeViewListener(contactTypesCallback);
        subscriptions.clear();
    }


    Action1<List<IMChatStatisticsManager.ChatContactType>> contactTypesCallback = new Action1<List<IMChatStatisticsManager.ChatContactType>>() {
        @Override
        public void call(List<IMChatStatisticsManager.ChatContactType> chatContactTypes) {
            IKLog.d("IMChatListPresenter", "call: chatContactTypes.size():" + chatContactTypes.size());
            for (IMChatStatisticsManager.ChatContactType type : chatContactTypes) {
                if (type == IMChatStatisticsManager.ChatContactType.GENERAL && view != null) {
                    view.setData(IMChatStatisticsManager.getInstance().getGeneralContacts());
                }
            }
        }
    };


    public void deleteContact(final IChatContact contact) {

        if (contact == null) return;
        Subscription subscription = netService.fetchUserInfo(contact.getPeer_id()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResult<BaseModel>>() {
                    @Override
                    public void call(ApiResult<BaseModel> result) {
                        ChatDatabase.getInstance().deleteContact(contact.getPeer_id());
                        view.updateContact(contact);
                    }
                });
        addSubscription(subscription);
    }

    public void toggleTop(final IChatContact iChatContact) {

        Subscription subscription = netService.fetchChatHistory(iChatContact.getPeer_id(),
                (iChatContact.getTop_weight() > 0) ? 2 : 1).subscribe(new Action1<ApiResult<BaseModel>>() {
            @Override
            public void call(ApiResult<BaseModel> result) {
                onTopResult(iChatContact, result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                IKLog.e("IMChatListPresenter.topContact", throwable.toString());
            }
        });
        addSubscription(subscription);
    }

    private void onTopResult(final IChatContact iChatContact, ApiResult<BaseModel> result) {
        if (!result.success || null == result.getData()) {
            ToastUtils.showText(result.getMessage());
            return;
        }
        saveTopState(iChatContact);

    }

    public final void saveTopState(final IChatContact iChatContact) {
        iChatContact.setTop_weight((iChatContact.getTop_weight() == 1) ? 0 : 1);
        List<IChatContact> iChatContacts = new ArrayList<>();
        iChatContacts.add(iChatContact);
        Subscription subscription = ChatDatabase.getInstance().updateContacts(iChatContacts)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        IMChatDataManager.getInstance().startSyncImChatContacts2();
                        if (iChatContact.getTop_weight() == 1) {
                            ToastUtils.showTextRes(R.string.o9);
                        } else {
                            ToastUtils.showTextRes(R.string.o5);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IKLog.e("IMChatListPresenter.topContactToDataBase", throwable.toString());
                    }
                });
        addSubscription(subscription);
    }
}
