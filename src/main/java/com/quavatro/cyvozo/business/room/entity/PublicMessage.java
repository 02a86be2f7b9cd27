/*
 * Holds one room message as a flat set of public, mutable fields: sender and target users, text
 * content, gift data, privilege info and many optional payload models such as notices, tips, level
 * updates, banners and stream results. The class has no logic, so the code that builds a message
 * decides which fields are filled, and any reader must expect unset object fields to be null and
 * unset primitives to be 0 or false. The only non-default starting values are type 0, empty
 * strings for content, liangUrl and rankUrl, show_chat 1 and isSvgaResource true.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.cyvozo.gift.prinolia.delegate.model.RoomPrinoLiaH5Banner;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.quavatro.cyvozo.business.audio.room.entity.WorthyGiftPubMessageModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.CommonAction;
import com.quavatro.cyvozo.business.audio.room.entity.SDKStreamResult;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.render.EmojiEntity;

import app.stats.StatCounts;
import app.util.pair.IntPair;

import java.util.ArrayList;
import java.util.List;

public class PublicMessage {
    public String bgImageUrl;

    public int packetId;
    public int uid;
    public int channelId;
    public int type = 0;
    public GuardStarEntity guardStarEntity;
    public int slt;
    public int iu;
    public int mMsgFromShareCount;
    public StatCounts mGiftPlayLagModel;
    public WorthyGiftPubMessageModel worthyGift;

    public UserModel fromUser;
    public UserModel toUser;
    public int toUserId;
    public List<UserModel> onlineUsers;
    /**
     * Typed as Object, so each reader must cast to whatever the producer stored; a mismatched cast
     * fails at runtime with ClassCastException.
     */
    public Object extObj;

    public String content = "";
    public int eid;
    public String msgFrom;
    public String ec;
    public int ct_animation_type;
    public String liangUrl = "";
    public String rankUrl = "";

    public int animationResId;
    public int commonResId;
    public int svgaAnimationResId;
    public int svgaCommonResId;

    public boolean isLocalMessage = false;

    public boolean isSvgaResource = true;//是否是svga资源

    public int vehicleResId;
    public String scheme;

    public boolean fs = false;

    public PrivilegeModel privilege_info;
    public UpdatePrivilegeInfo updatePrivilegeInfo;

    public int time;

    public int gift_id;
    public int giftId;
    public int used_for;
    public ServerGiftModel gift;

    /**
     * These lists are raw Object lists, so element types are not checked at compile time and
     * readers must know what was put in.
     */
    public ArrayList<Object> labelEntityArrayList;
    public ArrayList<Object> enterRoomResModels;
    public ArrayList<RoomPubMsgModel> roomPubMsgModel;

    public String emoji;
    public EmojiEntity emojiEntity;

    public HeartColor heartColor;
    public String title;

    public ArrayList<String> roomVipChatSkin;
    public String roomVipVerifyUrl;

    public RoomLiveNotice roomLiveNotice;
    /**
     * Starts at 1, so a message that never has show_chat assigned carries 1 rather than 0.
     */
    public int show_chat = 1;
    public List<String> blk;
    public List<String> whiteList;
    public int rcv;
    public RewardPubMessageModel reward;

    public long enterRoomTime;
    public RoomHintTipModel roomHintTipModel;

    public int giftCount;
    public FollowHintModel followHintModel;

    public RoomTipsModel roomTipsModel;
    /**
     * Sets only liveId and leaves every other field at its declared default; liveId can be
     * assigned here even though it is declared lower down, because declaration order does not
     * limit constructor access.
     */
    public PublicMessage(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Leaves liveId null, so code that needs a live id must set it afterwards.
     */
    public PublicMessage() {
    }

    public RoomPubTipsMsg roomPubTipsMsg;
    public RoomUserLevelUpdate roomUserLevelUpdate;

    public String live_pay_h5_url;
    public int res_id;
    public String liveId;
    public int num;
    public SpineHintModel mSpineHintModel;

    public List<ServerGiftModel> gifts;

    public String adr;
    public IntPair billBoardEntity;
    public RoomBgInfo roomBgInfo;
    public List<CommonAction> views;
    public String sub_tp;
    public List<SDKStreamResult> info;
    public RoomPrinoLiaUpdate roomPrinoLiaUpdate;
    public RoomPrinoLiaDataRefreshEvent roomPrinoLiaDataRefresh;
    public RoomPrinoLiaH5Banner roomPrinoLiaH5Banner;

    public RoomChatShareModel roomChatShareModel;
    public int like_id;
    public String showId;
}
