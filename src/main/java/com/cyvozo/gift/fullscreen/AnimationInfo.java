/*
 * Mutable holder for one animation play. It carries resource and animation ids, sender and
 * receiver names, portraits and ids, the attached gift, gesture settings, message images, extra
 * JSON and task data. The constructor creates spineHintModel, fromUser and toUser, so those three
 * start non-null while every other reference field starts null.
 */
package com.cyvozo.gift.fullscreen;

import com.google.gson.JsonObject;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class AnimationInfo {
    public int id;
    public String ec;
    public int resourceId;//资源Id
    public int animationId;//动画 id
    //sender
    public String sendPerson;
    public String senderPortrait;
    public int senderId;
    //receiver
    public String getterPerson;
    public String getterPortrait;
    public int receiverId;
    //attach gift
    public String giftName;
    public int giftId;
    public int seq;
    public int gesture_switch;
    public int gesture_resource;

    public SpineHintModel spineHintModel;
    public String roomMessageImage;
    public String privateMessageImage;
    public String giftSendTip;
    public JsonObject extraInfo;
    public boolean isMatchGift;
    public long taskId;
    public int roomCreatorUid;

    public UserModel fromUser;
    public UserModel toUser;

    public AnimationInfo(){
        spineHintModel = new SpineHintModel();
        fromUser = new UserModel();
        toUser = new UserModel();
    }

}
