/*
 * Drives the greeting list of a ChatContactListView. Contacts come from IMChatStatisticsManager,
 * and their changes come back through a listener registered in the constructor. Clearing unread
 * counts writes to ChatDatabase and calls the server, each as a separate subscription kept in one
 * CompositeSubscription. Deleting waits for the server's answer before it drops the local
 * conversation. release must be called when the screen goes away, so the listener is unregistered
 * and pending subscriptions are cancelled.
 */
package app.chat.greet;

import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.manager.IMChatDataManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.chat.repository.ChatDatabase;
import app.http.result.ApiResult;
import app.imchat.emoticon.ChatContactListView;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Greeting list: the contacts IMChatStatisticsManager sorts as greetings, their unread counts and
 * their removal.
 */
public class GreetListPresenter {

    private ChatContactListView view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public GreetListPresenter(ChatContactListView listView) {
        this.view = listView;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        // contactTypesCallback is already set here, although it is declared further down, because
        // field initializers run before the constructor body. release removes this same instance.
        IMChatStatisticsManager.getInstance().addViewListener(contactTypesCallback);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void loadContacts() {
        if (view != null) {
            view.setData(IMChatStatisticsManager.getInstance().getGreetContacts());
        }
        // The view first gets the cached greetings. Results of the sync then reach it through
        // contactTypesCallback, not through this method.
        IMChatDataManager.getInstance().startSyncImChatContacts2();
    }

    public void refresh() {
        loadContacts();
    }

    /**
     * Clears the unread counts of every greeting, locally and on the server.
     */
    public void greetAllContacts(List<IChatContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        for (IChatContact contact : contacts) {
            // The caller's contact objects change in place, so they read zero even before the
            // database write finishes.
            contact.setUnread_count(0);
        }
        addSubscription(ChatDatabase.getInstance().updateContacts(new ArrayList<>(contacts)).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (view != null) {
                    view.removeContactAt(-1);
                }
            }
        }));
        // One server call covers the whole list using the first contact's type, so the list is
        // expected to hold a single contact type.
        addSubscription(IMChatNetManager.cleanContactUnreadList(contacts.get(0).getContact_type())
                .subscribe(new DefaultSubscriber("cleanGreetUnread")));
    }

    public void clearContactUnread(final IChatContact contact, final int index) {
        contact.setUnread_count(0);
        List<IChatContact> contacts = new ArrayList<>();
        contacts.add(contact);
        addSubscription(ChatDatabase.getInstance().updateContacts(contacts).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (view != null) {
                    // index is the caller's position, used unchanged once the write emits, so it
                    // must still match the list at that time.
                    view.removeContactAt(index);
                }
            }
        }));
        addSubscription(IMChatNetManager.cleanContactUnread(contact.getPeer_id(), contact.getContact_type())
                .subscribe(new DefaultSubscriber("clearGreetUnread")));
    }

    public void deleteContact(final IChatContact contact) {
        if (contact == null) return;
        // The local row and the view change only once a response arrives, on the main thread. An
        // error is only logged and leaves the local conversation in place.
        addSubscription(IMChatNetManager.deleteContact(contact.getPeer_id())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResult<BaseModel>>() {
                    @Override
                    public void call(ApiResult<BaseModel> result) {
                        ChatDatabase.getInstance().deleteContact(contact.getPeer_id());
                        if (view != null) {
                            view.updateContact(contact);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IKLog.e("GreetListPresenter.deleteContact", throwable.toString());
                    }
                }));
    }

    public void release() {
        IMChatStatisticsManager.getInstance().removeViewListener(contactTypesCallback);
        // clear unsubscribes every held subscription and leaves the CompositeSubscription usable,
        // so later calls can add new ones.
        subscriptions.clear();
    }

    Action1<List<IMChatStatisticsManager.ChatContactType>> contactTypesCallback = new Action1<List<IMChatStatisticsManager.ChatContactType>>() {
        @Override
        public void call(List<IMChatStatisticsManager.ChatContactType> chatContactTypes) {
            // setData runs once for each GREET entry in the list; other types are ignored.
            for (IMChatStatisticsManager.ChatContactType type : chatContactTypes) {
                if (type == IMChatStatisticsManager.ChatContactType.GREET && view != null) {
                    view.setData(IMChatStatisticsManager.getInstance().getGreetContacts());
                }
            }
        }
    };
}
