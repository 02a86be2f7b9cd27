/*
 * Plain holder for three display strings: background color, font color and icon, with a getter and
 * setter for each and no parsing or checks.
 */
package com.quavatro.cyvozo.business.room.entity;

public class CommonActionStyle {
    private String bg_color;
    private String font_color;
    private String icon;

    public String getBg_color() {
        return this.bg_color;
    }

    public String getFont_color() {
        return this.font_color;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
