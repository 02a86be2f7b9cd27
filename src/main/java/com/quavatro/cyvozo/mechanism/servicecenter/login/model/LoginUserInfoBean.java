package com.quavatro.cyvozo.mechanism.servicecenter.login.model;

/**
 * The signed-in user's card shown by the login flow: portrait, nick and unread reminder count.
 * It is stored as JSON, so the field names are its keys.
 */
public class LoginUserInfoBean {

    private String imgUrl;
    private String name;
    private int message;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
