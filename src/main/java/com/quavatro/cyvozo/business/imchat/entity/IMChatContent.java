/*
 * Groups the typed payloads a chat message can carry. Each getter returns either the payload that
 * was set or a default object, so callers never receive null from them. Each default is a single
 * static instance shared by every IMChatContent, so a change made to a returned default is seen by
 * all later callers that get that default. tips and highlight have no getter and are read
 * directly.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.Collections;
import java.util.List;

public class IMChatContent implements ProguardKeep {
    /**
     * One empty instance per payload type, created once when the class loads and returned whenever
     * the matching field is null.
     */
    private static IMChatMessageBusinessCardContent CARD_NOTHING = new IMChatMessageBusinessCardContent();
    private static IMChatMessageAudioContent AUDIO_NOTHING = new IMChatMessageAudioContent();
    private static IMChatMessageImageContent IMAGE_NOTHING = new IMChatMessageImageContent();
    private static IMChatMessageTextContent TEXT_NOTHING = new IMChatMessageTextContent();
    private static IMChatMessageGiftContent GIFT_NOTHING = new IMChatMessageGiftContent();
    private static IMChatMessageGiftRemindContent GIFT_REMIND_NOTHING = new IMChatMessageGiftRemindContent();
    private static IMChatMessageCardContent CARD_CONTENT = new IMChatMessageCardContent();
    private static IMChatRelationshipContent RELATIONSHIP_CONTENT = new IMChatRelationshipContent();
    private static IMChatPrivatePhotoContent PRIVATE_PHOTO_CONTENT = new IMChatPrivatePhotoContent();
    private static IMChatEmoticonContent EMOTICONS_CONTENT = new IMChatEmoticonContent();
    private static IMChatCustomLinkContent CUSTOM_LINK_CONTENT = new IMChatCustomLinkContent();

    /**
     * The fields are public and may be null. Direct reads skip the defaults that the getters
     * apply.
     */
    public IMChatMessageAudioContent audio_content;
    public IMChatMessageBusinessCardContent business_card_content;
    public IMChatMessageCardContent card_content;
    public IMChatCustomLinkContent custom_link_content;
    public IMChatEmoticonContent emoticon_content;
    public IMChatMessageGiftRemindContent giftRemind_content;
    public IMChatMessageGiftContent gift_content;
    public IMChatMessageImageContent image_content;
    /**
     * This field is returned by getRelationshipContent; its name does not match its getter.
     */
    public IMChatRelationshipContent invite_content;
    public IMChatPrivatePhotoContent private_photo_content;
    public IMChatMessageTextContent text_content;
    public String tips;

    /**
     * Collections.emptyList is immutable, so adding to the default list throws
     * UnsupportedOperationException; assign a new list instead.
     */
    public List<String> highlight = Collections.emptyList();

    /**
     * Each getter below follows the same rule: it returns the field when it is non-null, and
     * otherwise the shared default of that type.
     */
    public IMChatMessageAudioContent getAudio_content() {
        return (this.audio_content != null ? this.audio_content : AUDIO_NOTHING);
    }

    public IMChatMessageBusinessCardContent getBusiness_card_content() {
        return (this.business_card_content != null ? this.business_card_content : CARD_NOTHING);
    }

    public IMChatMessageCardContent getCard_content() {
        return this.card_content != null ? this.card_content : CARD_CONTENT;
    }

    public IMChatCustomLinkContent getCustomLinkContent() {
        return this.custom_link_content != null ? this.custom_link_content : CUSTOM_LINK_CONTENT;
    }

    public IMChatEmoticonContent getEmoticonContent() {
        return this.emoticon_content != null ? this.emoticon_content : EMOTICONS_CONTENT;
    }

    public IMChatMessageGiftRemindContent getGiftRemind_content() {
        return (this.giftRemind_content != null ? this.giftRemind_content : GIFT_REMIND_NOTHING);
    }

    public IMChatMessageGiftContent getGift_content() {
        return (this.gift_content != null ? this.gift_content : GIFT_NOTHING);
    }

    public IMChatMessageImageContent getImage_content() {
        return (this.image_content != null ? this.image_content : IMAGE_NOTHING);
    }

    public IMChatPrivatePhotoContent getPrivatePhotoContent() {
        return this.private_photo_content != null ? this.private_photo_content : PRIVATE_PHOTO_CONTENT;
    }

    public IMChatRelationshipContent getRelationshipContent() {
        return this.invite_content != null ? this.invite_content : RELATIONSHIP_CONTENT;
    }

    public IMChatMessageTextContent getText_content() {
        return (this.text_content != null ? this.text_content : TEXT_NOTHING);
    }
}
