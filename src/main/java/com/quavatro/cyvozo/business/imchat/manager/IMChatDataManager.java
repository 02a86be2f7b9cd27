package com.quavatro.cyvozo.business.imchat.manager;

import com.quavatro.cyvozo.business.imchat.entity.IMChatContactAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactResult;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.ralmevia.chatdata.ChatDataCenterManager;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.param.ChatContactGetParam;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Keeps the local contact list in step with the server: the stored contacts are shown first, then
 * the contacts changed since the newest stored version are fetched page by page into the store.
 * Every list goes to IMChatStatisticsManager; when the sync ends IMChatMessageEvent(3) is posted.
 */
public class IMChatDataManager {

    private static volatile IMChatDataManager instance;

    private Subscription syncSubscription;

    public static IMChatDataManager getInstance() {
        if (instance == null) {
            synchronized (IMChatDataManager.class) {
                if (instance == null) {
                    instance = new IMChatDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a sync; one that is still running is dropped first.
     */
    public void startSyncImChatContacts() {
        stopSync();
        ChatDataCenterManager<IChatMessage, IChatContact> manager = ChatDataCenterManager.getInstance();
        syncSubscription = manager.getAllContactData(this::fetchContacts,
                contacts -> IMChatStatisticsManager.getInstance().putContactList(contacts))
                .subscribe(contacts -> {
                }, e -> IKLog.d("chat/contact sync: " + e.getMessage()),
                        () -> EventBus.getDefault().post(new IMChatMessageEvent(3)));
    }

    public void startSyncImChatContacts2() {
        startSyncImChatContacts();
    }

    public void refresh() {
        startSyncImChatContacts();
    }

    public void onLogout() {
        stopSync();
        IMChatStatisticsManager.getInstance().clear();
    }

    private void stopSync() {
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
            syncSubscription = null;
        }
    }

    /**
     * One page of contacts newer than param.version_id; an empty page ends the sync. The request's
     * observable does not complete after its answer, so only its first answer is taken: the sync
     * repeats on completion.
     */
    private Observable<List<IChatContact>> fetchContacts(ChatContactGetParam param) {
        return IMChatNetManager.getIMChatContacts(param.version_id, 0).take(1).map(result -> {
            List<IChatContact> contacts = new ArrayList<>();
            IMChatContactResult data = result != null ? result.getData() : null;
            if (data != null && data.contacts != null) {
                for (IMChatContactAidEntity aidEntity : data.contacts) {
                    IMChatContactEntity contact = new IMChatContactEntity();
                    contact.setValue(aidEntity);
                    contacts.add(contact);
                }
            }
            return contacts;
        });
    }
}
