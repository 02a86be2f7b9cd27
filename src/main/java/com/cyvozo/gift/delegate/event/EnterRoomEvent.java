/*
 * Holds the data for one room-entry effect: the entering user, live id, message type, text, and
 * resource ids for plain and SVGA animations. There are two constructors. The short one sets only
 * the basic fields. The full one also sets the resource list, bitmap, label list and animation
 * ids. All fields are public and mutable.
 */
package com.cyvozo.gift.delegate.event;

import android.graphics.Bitmap;

import com.cyvozo.gift.enterroom.EnterRoomResEntity;
import com.cyvozo.gift.enterroom.entity.LabelEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * for EnterRoom
 */

public class EnterRoomEvent {
    public UserModel enterUser;
    public ArrayList<EnterRoomResEntity> resModels;
    public int eid;
    public Bitmap bitmap;
    public String content;
    public int msgType;
    public String liveId;
    public int commonResId;

    public boolean isSvgaResource = true;
    public int svgaCommonResId;
    public int animId;
    public int ct_animation_type;
    public ArrayList<LabelEntity> labelEntityArrayList;
    public int svgaAnimationResId;

    /**
     * @param liveId
     * @param msgType
     * @param enterUser
     * @param eid
     * @param content
     * @param commonResId
     * @param svgaCommonResId
     * @param isSvgaResource
     */
    public EnterRoomEvent(String liveId, int msgType, UserModel enterUser, int eid, String content, int commonResId, int svgaCommonResId, boolean isSvgaResource) {
        // The short constructor leaves resModels, bitmap and labelEntityArrayList null, and
        // animId, ct_animation_type and svgaAnimationResId at zero.
        this.liveId = liveId;
        this.msgType = msgType;
        this.enterUser = enterUser;
        this.eid = eid;
        this.content = content;
        this.commonResId = commonResId;
        this.svgaCommonResId = svgaCommonResId;
        this.isSvgaResource = isSvgaResource;
    }

    /**
     * Sets every field. Its argument order differs from the field order, with resModels second,
     * right after liveId.
     */
    public EnterRoomEvent(String liveId, ArrayList<EnterRoomResEntity> resModels, int msgType, UserModel enterUser, int eid, Bitmap bitmap, String content, int commonResId, int animId, int ct_animation_type, ArrayList<LabelEntity> labelEntityArrayList, int svgaCommonResId, int svgaAnimationResId, boolean isSvgaResource) {
        this.liveId = liveId;
        this.msgType = msgType;
        this.enterUser = enterUser;
        this.resModels = resModels;
        this.eid = eid;
        this.bitmap = bitmap;
        this.content = content;
        this.commonResId = commonResId;
        this.animId = animId;
        this.ct_animation_type = ct_animation_type;
        this.labelEntityArrayList = labelEntityArrayList;
        this.svgaCommonResId = svgaCommonResId;
        this.svgaAnimationResId = svgaAnimationResId;
        this.isSvgaResource = isSvgaResource;
    }

}
