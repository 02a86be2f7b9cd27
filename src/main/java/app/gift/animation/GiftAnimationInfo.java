package app.gift.animation;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.google.gson.JsonObject;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One full-screen gift animation as FullScreenGiftContainer2 queues and plays it.
 */
public class GiftAnimationInfo {

    /** The resource's aid, e.g. 101, 103, 106 or 107. */
    public int type;
    public int giftId;
    public String giftName;
    public int modelId;
    public String link;
    public String pic;
    public JsonObject extra;
    /** 0 for a fresh entry; otherwise the container's startTimeMillis. */
    public long startTime;

    public String senderPortrait;
    public String senderNick;
    public int senderId;
    public String receiverPortrait;
    public int receiverId;
    public UserModel senderUser;
    public UserModel receiverUser;
    public String senderTitle;
    public int showLevel;

    public int comboIndex;
    public int hostId;
    public SpineHintModel hintModel;
    public boolean matchGift;
    public boolean luckyGift;
    public int roomCreatorId;
}
