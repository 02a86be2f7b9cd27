package com.quavatro.cyvozo.business.imchat.manager;

import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.logger.IKLog;
import com.ralmevia.chatdata.entity.IChatContact;

import rx.Subscription;

/**
 * Greet reminders: keeps the user's greet remind switch from the server's chat settings, and
 * counts the unread greets newer than the greet version the user last looked at
 * (IMCHAT_REMIND_CURRENT_VERSION, cleared on logout).
 */
public class IMChatRemindConfigManager {

    /**
     * Longest voice message the voice button records, in seconds.
     */
    private static final int SOUND_UPLIMIT = 60;

    private static volatile IMChatRemindConfigManager instance;

    private Subscription configSubscription;

    public static IMChatRemindConfigManager getInstance() {
        if (instance == null) {
            synchronized (IMChatRemindConfigManager.class) {
                if (instance == null) {
                    instance = new IMChatRemindConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the chat settings and stores the greet remind switch (1 = on); a missing remind part
     * leaves the stored switch as it is.
     */
    public void registerIMChat() {
        onLogout();
        configSubscription = IMChatNetManager.getUserConfig().subscribe(result -> {
            UserConfigEntity config = result != null ? result.getData() : null;
            if (config != null && config.remind != null && config.remind.greet != null) {
                StarPrefUtil.setBooleanData(StarPrefUtil.IMCHAT_GREET_REMIND_SWITCH, config.remind.greet == 1);
            }
        }, e -> IKLog.d("chat/remind config: " + e.getMessage()));
    }

    /**
     * Unread messages of the greet contacts whose version is newer than the last one looked at.
     */
    public int getGreetUnreadByPreference() {
        long seenVersion = StarPrefUtil.getLongData(StarPrefUtil.IMCHAT_REMIND_CURRENT_VERSION, 0L);
        int count = 0;
        for (IChatContact contact : IMChatStatisticsManager.getInstance().getGreetContacts()) {
            if (contact.getVersion_id() > seenVersion) {
                count += contact.getUnread_count();
            }
        }
        return count;
    }

    /**
     * Marks every greet contact known now as looked at.
     */
    public void clearGreetUnreadByPreference() {
        long seenVersion = StarPrefUtil.getLongData(StarPrefUtil.IMCHAT_REMIND_CURRENT_VERSION, 0L);
        for (IChatContact contact : IMChatStatisticsManager.getInstance().getGreetContacts()) {
            seenVersion = Math.max(seenVersion, contact.getVersion_id());
        }
        StarPrefUtil.setLongData(StarPrefUtil.IMCHAT_REMIND_CURRENT_VERSION, seenVersion);
    }

    public int getSoundUplimit() {
        return SOUND_UPLIMIT;
    }

    public void onLogout() {
        if (configSubscription != null) {
            configSubscription.unsubscribe();
            configSubscription = null;
        }
    }
}
