package com.quavatro.cyvozo.business.room.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the icon, background colour and nickname flag for a room tip message behind getters and
 * setters. Gson fills displayNick from the display_nick key through the annotated field.
 */
public class RoomPubTipsMsg implements Serializable {
    private String icon;
    private String bgColor;
    @SerializedName("display_nick")
    private boolean displayNick;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Returns false when display_nick was absent, since a boolean field defaults to false.
     */
    public boolean isDisplayNick() {
        return displayNick;
    }

    /**
     * Gson parses into the annotated field directly without calling this setter, so logic added
     * here would not run during JSON parsing.
     */
    @SerializedName("display_nick")
    public void setDisplayNick(boolean displayNick) {
        this.displayNick = displayNick;
    }
}
