package app.imchat.emoticon.ui.message.view.base.contract;

/**
 * The content kinds a chat message row can carry besides text; each kind is read through its own
 * interface.
 */
public interface MessageContent {
    String getLinkContent();

    interface ImageContent {
        String getImageContent();
    }

    interface EmoticonContent {
        String getEmoticonGif();

        int getEmoticonW();

        int getEmoticonH();

        String getEmoticonWebp();
    }

    interface PrivatePhotoContent {
        int getPrivatePhotoId();

        int getPrivatePhotoPrice();

        int getPrivatePhotoW();

        int getPrivatePhotoH();
    }

    interface InviteContent {
        String getInviteContent();

        int getInviteId();

        int getInviteType();
    }

    interface RelationshipContent {
        int getRelationshipStatus();

        void setRelationshipStatus(int status);
    }

    interface BusinessCardContent {
        String getBusinessCardContent();

        String getBusinessCardTips();
    }

    interface CardContent {
        String getCardContent();
    }

    interface VoiceContent {
        String getVoiceContent();

        int getVoiceUnRead();
    }

    interface TipContent {
        String getTipContent();
    }

    interface GiftContent {
        String getGiftContent();
    }

    interface GiftRemindContent {
        String getGiftRemindContent();
    }
}
