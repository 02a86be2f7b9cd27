package app.gift;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One received gift on its way to the banner, continue and full-screen queues. Built from a
 * public gift message by RoomMsgTimerManager.buildGiftInfo.
 */
public class GiftBannerModel {

    public int type;
    public String content;
    public UserModel fromUser;
    public UserModel toUser;
    public String extraContent;

    public int giftId;
    public int resId;
    public int seq;
    public String name;
    public int gold;
    public int count;
    public int showState;
    public int showType;

    public int bundle;
    public int bundleEffectId;
    public int channel;

    public int gestureSwitch;
    public int gestureResource;
    public SpineHintModel spineHintModel;
    public int noClrSc;

    /** Lucky gift: the prefix animation plays before the banner resource. */
    public boolean luckyGift;
    public int prefixResId;
    public int suffixResId;
    public int bannerResId;
    public boolean hasPrefixAndSuffix;

    public boolean visible;
    public boolean fullScreen;
    public boolean matchGift;
    public int animType;
    public int price;
    public int totalPrice;
    public int comboCount;
    public int comboIndex;
    public int hostId;
    public String description;
    public String senderTitle;
    public int showLevel;

    public boolean isPrepose;
    public boolean isFlagged;
    public String preposeContent;
    public String flaggedContent;
}
