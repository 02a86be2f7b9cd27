package com.cyvozo.gift.spine.model;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

/**
 * The sender card shown over a big gift's animation, from the message's card effect
 * ("show_card", "c"); the sender is set by the animation queue before it is shown.
 */
public class SpineHintModel implements Serializable {

    /** 1 = show the card. */
    public int isShow;
    public String hintContent;
    public UserModel senderUser;
}
