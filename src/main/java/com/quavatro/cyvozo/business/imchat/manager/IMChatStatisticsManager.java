/*
 * Sorts a chat contact list into general, greet and special buckets on a background HandlerThread,
 * then notifies listeners on the main thread. putContactList drops any queued pass and posts a new
 * one. A running pass polls putPending and stops once a newer put or clear() sets it. A pass
 * sorts, posts an early push only if none has been scheduled since construction or clear(), fills
 * each contact's newest stored message, then posts a final push.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.logger.IKLog;

import modules.base.common.kit.app.utils.ListUtils;
import com.ralmevia.chatdata.ChatDBManager;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class IMChatStatisticsManager {
    /**
     * Double-checked locking: volatile makes the fully built instance visible across threads. The
     * public constructor still lets other instances, each with its own thread, be created.
     */
    public volatile static IMChatStatisticsManager instance = null;
    public List<IChatContact> generalContacts = Collections.synchronizedList(new ArrayList<IChatContact>());
    public List<IChatContact> greetContacts = Collections.synchronizedList(new ArrayList<IChatContact>());
    public List<Action1<List<ChatContactType>>> viewListeners = new ArrayList<Action1<List<ChatContactType>>>();
    public IChatContact specialContact;
    public Handler queryHandler;
    public volatile boolean putPending = false;
    public boolean pushScheduled = false;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMChatStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (IMChatStatisticsManager.class) {
                if (instance == null)
                    instance = new IMChatStatisticsManager();
            }
        }
        return instance;
    }

    public void clear() {
        queryHandler.removeCallbacksAndMessages(null);
        generalContacts.clear();
        greetContacts.clear();
        specialContact = null;
        pushScheduled = false;
        // Makes a pass already running on queryHandler stop at its next check. It stays true until
        // the next pass starts.
        putPending = true;
    }

    public List<IChatContact> getGeneralContacts() {
        return new ArrayList<IChatContact>(generalContacts);
    }

    public List<IChatContact> getGreetContacts() {
        return new ArrayList<IChatContact>(greetContacts);
    }

    public IChatContact getSpecialContact() {
        return specialContact;
    }

    public IMChatStatisticsManager() {
        HandlerThread thread = new HandlerThread("query_contact");
        thread.start();
        queryHandler = new Handler(thread.getLooper());
    }

    /**
     * The copy is taken when the posted task runs on the query thread, not when putContactList is
     * called.
     */
    private void processContactListCopy(List list) {
        List<IChatContact> listCopy = new ArrayList<>(list);
        processContactList(listCopy);
    }

    public final void processContactList(List<IChatContact> contactList) {
        IKLog.i("IMChatStatisticsManager", "chat/processContactList() called with: size = [" + contactList.size() + "]");
        generalContacts.clear();
        greetContacts.clear();
        specialContact = null;
        // Resetting here means only a later putContactList or clear() can cancel this pass.
        putPending = false;
        List<IChatContact> preload = new ArrayList<>();
        IChatContact topContact = null;
        for (IChatContact contact : contactList) {
            if (contact == null)
                continue;
            // a newer putContactList call cancels this pass
            if (putPending) {
                break;
            }
            // This contact skips type sorting. It joins generalContacts at index 0 only after
            // preloading, so it is absent from the early push and from a pass cancelled during
            // preloading.
            if (contact.getPeer_id() == 100001) { //put top contact at first
                topContact = contact;
                preload.add(contact);
                continue;
            }
            // Types other than 0, 1 and 100 are dropped. For 100 only the last such contact is
            // kept, and it is not preloaded.
            switch (contact.getContact_type()) {
                case 0:
                    generalContacts.add(contact);
                    preload.add(contact);
                    break;
                case 1:
                    greetContacts.add(contact);
                    preload.add(contact);
                    break;
                case 100:
                    specialContact = contact;
                    break;
            }
        }
        if (putPending)
            return;

        // Lets listeners show the sorted buckets before the database reads. Only clear() resets
        // pushScheduled, so later passes rely on the final push alone.
        if (!pushScheduled) {
            mainHandler.post(this::pushViewData);
            pushScheduled = true;
        }
        if (ListUtils.isEmpty(preload))
            return;

        for (IChatContact contact : preload) {
            if (putPending)
                return;
            List<ChatMessage> result = ChatDBManager.getDescLimitMessages(1, contact.getPeer_id());

            if (ListUtils.isEmpty(result))
                continue;
            ChatMessage message = result.get(0);
            // Example: a newest stored message with version_id 7 fills a contact whose version_id
            // is 7, or any contact whose last_msgid is 0 or less; otherwise last_msg is kept.
            if (message.getVersion_id() == contact.getVersion_id() || contact.getLast_msgid() <= 0) {
                contact.setLast_msg(JsonUtils.toJson(message));
            }
        }
        if (topContact != null)
            generalContacts.add(0, topContact);
        mainHandler.post(this::pushViewData);
    }

    /**
     * Always sends GENERAL, GREET and SYSTEM in that order, so the argument never tells which
     * bucket changed.
     */
    public synchronized void pushViewData() {
        IKLog.i("IMChatStatisticsManager", "chat/pushViewData() called");
        List<ChatContactType> chatContactTypes = new ArrayList<>();
        chatContactTypes.add(ChatContactType.GENERAL);
        chatContactTypes.add(ChatContactType.GREET);
        chatContactTypes.add(ChatContactType.SYSTEM);
        for (Action1<List<ChatContactType>> action : viewListeners) {
            action.call(chatContactTypes);
        }
    }

    public void putContactList(List<IChatContact> list) {
        IKLog.i("IMChatStatisticsManager", "chat/start putContactList");
        // Dropping queued passes first means only the newest list is processed when calls outpace
        // the query thread.
        queryHandler.removeCallbacksAndMessages(null);
        putPending = true;
        queryHandler.post(() -> processContactListCopy(list));
    }

    public void addViewListener(Action1<List<ChatContactType>> listener) {
        if (!viewListeners.contains(listener)) {
            viewListeners.add(listener);
        }
    }

    public void removeViewListener(Action1<List<ChatContactType>> listener) {
        viewListeners.remove(listener);
    }

    /**
     * Locks the synchronized list's own monitor, so the size check and the removal act as one
     * step. A position past the end is ignored, and a negative one throws.
     */
    public void removeGeneralContact(int position) {
        synchronized (generalContacts) {
            if (position < generalContacts.size()) {
                generalContacts.remove(position);
            }
        }
    }

    public void removeGreetContact(int position) {
        synchronized (greetContacts) {
            if (position < greetContacts.size()) {
                greetContacts.remove(position);
            }
        }
    }

    public enum ChatContactType {
        GENERAL,
        GREET,
        SYSTEM
    }
}
