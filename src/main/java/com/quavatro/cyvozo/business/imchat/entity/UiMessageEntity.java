/*
 * Holds one chat message in a form the chat UI can read: common fields (ids, text, tips, status,
 * time, user) come in through the constructors, while each optional payload (image, emoticon,
 * private photo, relationship invite, card, voice, tip, gift, link) is attached afterwards by its
 * own setter. Every content getter checks whether its payload is present and returns null, 0 or -1
 * when it is not, so callers never need their own null checks. Two notions of sameness coexist:
 * isEquals compares id, status, tip and content to decide whether a message has changed, while
 * equals and hashCode rely on the sequence id alone.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import app.imchat.emoticon.ui.message.view.base.contract.MessageContent;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implementing every content interface at once lets the same instance be read through any of them;
 * getters for payloads that were never set return their defaults.
 */
public class UiMessageEntity implements ChatMessageItem, MessageContent.ImageContent, MessageContent.EmoticonContent,
		MessageContent.PrivatePhotoContent, MessageContent.InviteContent, MessageContent.RelationshipContent,
		MessageContent.BusinessCardContent, MessageContent.CardContent, MessageContent.VoiceContent,
		MessageContent.TipContent, MessageContent.GiftContent, MessageContent.GiftRemindContent, MessageContent,
		ProguardKeep {

	/**
	 * Exposed as a boxed Long through getLocalIdId, so each call autoboxes this primitive.
	 */
	private long localId;
	private String uiId;
	/**
	 * The only field read by equals and hashCode.
	 */
	private long uiSeqId;
	private String uiText;
	private String uiTips;
	private List<String> uiHighlight;
	private int uiStatus;
	private String errorMsg;
	private Date uiCreatedAt;
	private ChatUser uiUser;
	private Image uiImage;
	private Emoticons emoticons;
	private PrivatePhoto privatePhoto;
	private Relationship relationship;
	private BusinessCard uiBusinessCard;
	private Card uiCard;
	private Voice uiVoice;
	private UiTip uiTip;
	private String senderUid;
	private String receiverUid;
	private Gift uiGift;
	private GiftRemind uiGiftRemind;
	private UiWithLink uiLink;
	private CustomLink customLink;

	/**
	 * Delegates with an empty tips string and Collections.emptyList(), which is immutable, so
	 * highlights from this path cannot be added to in place.
	 */
	public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser uiUser, String uiText, Date uiCreatedAt,
			int uiStatus, String errorMsg) {
		this(localId, uiId, uiSeqId, uiUser, uiText, "", Collections.<String>emptyList(), uiCreatedAt, uiStatus, errorMsg);

	}

	/**
	 * Stores every argument by reference; the highlight list is not copied, so later changes by
	 * the caller show through getMsgUiTipsHighlight.
	 */
	public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser uiUser, String uiText, String uiTips,
			List<String> uiHighlight, Date uiCreatedAt, int uiStatus, String errorMsg) {
		this.localId = localId;
		this.uiId = uiId;
		this.uiSeqId = uiSeqId;
		this.uiText = uiText;
		this.uiTips = uiTips;
		this.uiHighlight = uiHighlight;
		this.uiUser = uiUser;
		this.uiCreatedAt = uiCreatedAt;
		this.uiStatus = uiStatus;
		this.errorMsg = errorMsg;
	}

	/**
	 * Changing the sequence id changes both equals and hashCode, so an entity held in a hash-based
	 * collection should be removed before this call and re-added after it.
	 */
	public void setUiSeqId(long uiSeqId) {
		this.uiSeqId = uiSeqId;
	}

	/**
	 * No constructor sets any payload, so each stays null until its setter runs; passing null
	 * clears it again.
	 */
	public void setImage(Image uiImage) {
		this.uiImage = uiImage;
	}
	public void setEmoticons(Emoticons emoticons) {
		this.emoticons = emoticons;
	}

	public void setPrivatePhoto(PrivatePhoto privatePhoto) {
		this.privatePhoto = privatePhoto;
	}

	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}

	public void setUiBusinessCard(BusinessCard uiBusinessCard) {
		this.uiBusinessCard = uiBusinessCard;
	}

	public void setUiCard(Card uiCard) {
		this.uiCard = uiCard;
	}

	public void setVoice(Voice uiVoice) {
		this.uiVoice = uiVoice;
	}

	public void setUiTip(UiTip uiTip) {
		this.uiTip = uiTip;
	}

	public void setGift(Gift uiGift) {
		this.uiGift = uiGift;
	}

	public void setUiGiftRemind(GiftRemind uiGiftRemind) {
		this.uiGiftRemind = uiGiftRemind;
	}

	public void setUiLink(UiWithLink uiLink) {
		this.uiLink = uiLink;
	}

	public void setCustomLink(CustomLink customLink) {
		this.customLink = customLink;
	}

	/**
	 * isEquals treats status 4 on the compared message as a mismatch.
	 */
	public void setMsgUiStatus(int uiStatus) {
		this.uiStatus = uiStatus;
	}

	@Override
	public Long getLocalIdId() {
		return localId;
	}

	@Override
	public String getMsgUiId() {
		return uiId;
	}

	@Override
	public long getMsgUiSeqId() {
		return uiSeqId;
	}

	@Override
	public String getMsgUiText() {
		return uiText;
	}

	@Override
	public String getMsgUiTips() {
		return uiTips;
	}

	@Override
	public List<String> getMsgUiTipsHighlight() {
		return uiHighlight;
	}

	@Override
	public int getMsgUiStatus() {
		return uiStatus;
	}

	@Override
	public String getMsgUiErrorMsg() {
		return errorMsg;
	}

	@Override
	public Date getMsgUiCreatedAt() {
		return uiCreatedAt;
	}

	@Override
	public ChatUser getMsgUiUser() {
		return uiUser;
	}

	@Override
	public boolean isEquals(ChatMessageItem message) {
		if (message instanceof UiMessageEntity) {
			UiMessageEntity entity = ((UiMessageEntity) message);
			if (!TextUtils.equals(entity.getMsgUiId(), this.getMsgUiId())) {
				return false;
			}
			// Only the argument's status is checked here, not this entity's own status.
			if(message.getMsgUiStatus() == 4){
				return false;
			}
			if (!TextUtils.equals(entity.getTipContent(), this.getTipContent())) {
				return false;
			}
			// Text decides the result only when both sides have text; otherwise comparison falls
			// through to image and then card content.
			if (!TextUtils.isEmpty(entity.getMsgUiText()) && !TextUtils.isEmpty(this.getMsgUiText())) {
				return TextUtils.equals(entity.getMsgUiText(), this.getMsgUiText());
			}

			if (this.uiImage != null && (entity.uiImage != null)) {
				return TextUtils.equals(this.uiImage.content, entity.uiImage.content);
			}
			if (this.uiCard != null && (entity.uiCard != null)) {
				return TextUtils.equals(this.uiCard.content, entity.uiCard.content);
			}
		}

		// Reached for any other ChatMessageItem type, or when the two entities share no comparable
		// payload kind.
		return false;
	}


	/**
	 * Any ChatMessageItem with the same sequence id counts as equal, whatever its text or status;
	 * other objects fall back to identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ChatMessageItem) {
			return this.getMsgUiSeqId() == ((ChatMessageItem) o).getMsgUiSeqId();
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Folds the long into an int as Long.hashCode does: for a sequence id of 2^32 + 1, the
		// high word 1 XOR the low word 1 gives 0, and 5 hashes to 5.
		return (int) (uiSeqId ^ (uiSeqId >>> 32));
	}

	@Override
	public String toString() {
		// Leaves out localId, tips, highlights, sender, receiver and several payloads such as
		// emoticons and relationship.
		return "UiMessageEntity{" + "uiId='" + uiId + '\'' + ", uiText='" + uiText + '\'' + ", uiStatus=" + uiStatus
				+ ", uiCreatedAt=" + uiCreatedAt + ", uiUser=" + uiUser + ", uiImage=" + uiImage + ", uiVoice="
				+ uiVoice + ", uiCard=" + uiCard + ", uiTip="+ uiTip+ ", uiSeqId="+ uiSeqId+ ", uiGift="+ uiGift + '}';
	}



	@Override
	public String getImageContent() {
		if (uiImage == null) {
			return null;
		}
		return uiImage.content;
	}

	@Override
	public String getEmoticonGif() {
		return emoticons != null ? emoticons.gif : null;
	}

	@Override
	public int getEmoticonW() {
		return emoticons != null ? emoticons.width : 0;
	}

	@Override
	public int getEmoticonH() {
		return emoticons != null ? emoticons.height : 0;
	}

	@Override
	public String getEmoticonWebp() {
		return emoticons != null ? emoticons.webp : null;
	}

	@Override
	public int getPrivatePhotoId() {
		return privatePhoto != null ? privatePhoto.id : 0;
	}

	@Override
	public int getPrivatePhotoPrice() {
		return privatePhoto != null ? privatePhoto.price : 0;
	}

	@Override
	public int getPrivatePhotoW() {
		return privatePhoto != null ? privatePhoto.width : 0;
	}

	@Override
	public int getPrivatePhotoH() {
		return privatePhoto != null ? privatePhoto.height : 0;
	}

	@Override
	public String getInviteContent() {
		// Falls back to a fixed text instead of null when no relationship is attached.
		return relationship != null ? relationship.content : "你可以选择";
	}

	@Override
	public int getInviteId() {
		// Returns -1 when absent, unlike the 0 defaults of most other numeric getters.
		return relationship != null ? relationship.invite_id : -1;
	}

	@Override
	public int getInviteType() {
		return relationship != null ? relationship.inviteType : 0;
	}

	@Override
	public int getRelationshipStatus() {
		return relationship != null ? relationship.status : -1;
	}

	/**
	 * Silently does nothing when no relationship is attached; otherwise it changes the shared
	 * Relationship object, so any other holder of that instance sees the new status.
	 */
	@Override
	public void setRelationshipStatus(int status) {
		if (relationship != null) {
			relationship.status = status;
		}
	}

	@Override
	public String getReceiverUid() {
		return receiverUid;
	}

	public void setReceiverUid(String receiverUid) {
		this.receiverUid = receiverUid;
	}

	@Override
	public String getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}

	@Override
	public String getBusinessCardContent() {
		return uiBusinessCard != null ? uiBusinessCard.content : null;
	}

	@Override
	public String getBusinessCardTips() {
		return uiBusinessCard != null ? uiBusinessCard.tips : null;
	}

	@Override
	public String getCardContent() {
		return uiCard != null ? uiCard.content : null;
	}

	@Override
	public String getVoiceContent() {
		return uiVoice == null ? null : uiVoice.content;
	}

	@Override
	public int getVoiceUnRead() {
		return uiVoice != null ? uiVoice.unRead : 0;
	}

	/**
	 * Does nothing without a voice payload; otherwise it writes into the Voice object stored by
	 * setVoice.
	 */
	public void setVoiceUnRead(int unRead) {
		if (uiVoice != null) {
			uiVoice.unRead = unRead;
		}
	}

	@Override
	public String getTipContent() {
		return uiTip != null ? uiTip.content : null;
	}

	@Override
	public String getGiftContent() {
		return uiGift != null ? uiGift.content : null;
	}

	@Override
	public String getGiftRemindContent() {
		return uiGiftRemind != null ? uiGiftRemind.content : null;
	}

	@Override
	public String getLinkContent() {
		return uiLink != null ? uiLink.content : null;
	}


	public static class Image implements ProguardKeep {

		/**
		 * Private, but the outer class reads it directly in isEquals and getImageContent.
		 */
		private String content;

		public Image(String content) {
			this.content = content;
		}


	}

	public static class Emoticons implements ProguardKeep {
		public String webp;
		public String gif;
		public int width; // 图片宽度
		public int height; // 图片高度

		public Emoticons(String webp, String gif, int width, int height) {
			this.webp = webp;
			this.gif = gif;
			this.width = width;
			this.height = height;
		}
	}

	public static class PrivatePhoto implements ProguardKeep {
		public int id;
		public int price;
		public int width;
		public int height;

		public PrivatePhoto(int id, int price, int width, int height) {
			this.id = id;
			this.price = price;
			this.width = width;
			this.height = height;
		}
	}

	public static class Relationship implements ProguardKeep {
		public int status;
		public int invite_id;
		public String content;   // 提示文案
		public int inviteType;

		public Relationship(int invite_id, int status, String content, int inviteType) {
			this.status = status;
			this.invite_id = invite_id;
			this.content = content;
			this.inviteType= inviteType;
		}
	}

	public static class BusinessCard implements ProguardKeep{
		public String content;
		public String tips;

		public BusinessCard(String content, String tips) {
			this.content = content;
			this.tips = tips;
		}
	}

	public static class Card implements ProguardKeep {
		public String content;

		public Card(String content) {
			this.content = content;
		}
	}

	public static class Voice implements ProguardKeep {
		public String content;
		public int unRead;

		public Voice(String content, int unRead) {
			this.content = content;
			this.unRead = unRead;
		}
	}

	/**
	 * Only content is read by getTipContent and isEquals; bindSeqId is just stored alongside it.
	 */
	public static class UiTip implements ProguardKeep {
		public String content;
		public long bindSeqId;

		public UiTip(String content, long bindSeqId) {
			this.content = content;
			this.bindSeqId = bindSeqId;
		}
	}

	public static class Gift implements ProguardKeep{
		public String content;

		public Gift(String content) {
			this.content = content;
		}
	}

	public static class GiftRemind implements ProguardKeep {
		public String content;
		public GiftRemind(String content) {
			this.content = content;
		}
	}

	public static class UiWithLink implements  ProguardKeep {
		public String content;
		public UiWithLink(String content) {
			this.content = content;
		}
	}

	public static class CustomLink implements ProguardKeep {
		/**
		 * The JsonArray is kept by reference, so edits to it made elsewhere are visible here.
		 */
		public JsonArray itemInfoArray;
		public CustomLink(JsonArray itemInfoArray) {
			this.itemInfoArray = itemInfoArray;
		}
	}
}
