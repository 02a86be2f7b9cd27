/*
 * One flat, mutable record used for room messages of many kinds: each message fills only the
 * fields relevant to it and leaves the rest null or at their defaults. One constructor binds the
 * message to a live id; the other leaves liveId null. Defaults worth knowing: content, liangUrl
 * and rankUrl start as empty strings rather than null, type starts at 0, show_chat at 1,
 * isSvgaResource at true, and fs and isLocalMessage at false.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.business.room.entity.RoomPubTipsMsg;
import com.quavatro.cyvozo.business.room.entity.RoomTipsModel;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;

import com.cyvozo.gift.enterroom.EnterRoomResEntity;
import com.cyvozo.gift.enterroom.entity.LabelEntity;
import com.cyvozo.gift.fullscreen.event.GiftPlayLagModel;
import com.cyvozo.gift.prinolia.delegate.model.RoomPrinoLiaH5Banner;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.CommonAction;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

public class PublicMessage {
    public String adr;
    public ArrayList<EnterRoomResEntity> enterRoomResModels;
    public UserModel fromUser;
    public int uid;
    public UserModel toUser;
    public int toUserId;
    public WorthyGiftPubMessageModel worthyGift;

    public int channelId;
    public String content = "";
    public int ct_animation_type;
    public int eid;
    public EmojiEntity emojiEntity;
    public GiftPlayLagModel mGiftPlayLagModel;
    /**
     * Untyped attachment; a reader has to cast it to whatever type the writer stored.
     */
    public Object extObj;
    public String live_pay_h5_url;

    public int rcv;
    public String showId;
    public int slt;
    public RewardPubMessageModel reward;

    public SpineHintModel mSpineHintModel;

    public int mMsgFromShareCount;
    public PrivilegeModel privilege_info;
    public ArrayList<LabelEntity> labelEntityArrayList; //标签列表
    public String liveId;
    public String msgFrom;
    public GuardStarEntity guardStarEntity;
    public UpdatePrivilegeInfo updatePrivilegeInfo;

    public String title;
    public int time;
    public int type = 0;
    public boolean isLocalMessage = false;//聊天是本地信息还是服务器传递的
    public List<SDKStreamResult> info;//推流信息

    public int commonResId;
    public int animationResId;

    public String liangUrl = "";
    public String rankUrl = "";//排名图片地址

    public int show_chat = 1;

    public int svgaAnimationResId;
    public int svgaCommonResId;
    public boolean isSvgaResource = true;

    /**
     * gift_id, giftId and the gift/gifts objects are independent fields, and setting one does not
     * fill the others.
     */
    public int gift_id;
    public int like_id;

    public RoomPrinoLiaDataRefreshEvent roomPrinoLiaDataRefresh;
    public RoomPrinoLiaUpdate roomPrinoLiaUpdate;
    public RoomPrinoLiaH5Banner roomPrinoLiaH5Banner;

    public RoomUserLevelUpdate roomUserLevelUpdate;

    /**
     * Constructor that subclasses such as FirstGiftMessage chain to, so their instances carry the
     * live id.
     */
    public PublicMessage(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Leaves liveId null until it is assigned.
     */
    public PublicMessage() {
    }

    public FollowHintModel followHintModel;

    public boolean fs = false;

    public RoomPubTipsMsg roomPubTipsMsg;

    public int used_for;
    public int num;
    public int giftId;
    public int giftCount;
    public String emoji;
    public int packetId;
    public int iu;
    public RoomHintTipModel roomHintTipModel;
    public RoomTipsModel roomTipsModel;
    public BillBoardEntity billBoardEntity;
    public ServerGiftModel gift;
    public List<ServerGiftModel> gifts;
    public String sub_tp;
    public int res_id;
    public String[] blk;
    public RoomBgInfo roomBgInfo;
    public List<UserModel> onlineUsers;
    public String ec;
    public List<CommonAction> views;
    public RoomLiveNotice roomLiveNotice;
    public RoomChatShareModel roomChatShareModel;
    public HeartColor heartColor;
}
