/*
 * One charge option as both list holders read it: they show num and pay_money, show desc and a
 * badge when worthWhile is 1, and load or follow the two tag URLs.
 */
package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {
    
    public int id = 0;
    public int gold = 0;
    public int worthWhile;
    public int pay_money = 0;
    public int num;
    public String desc;
    public String pid = "";
    /**
     * Gson fills these two fields from the tag_click_url and tag_image_url JSON keys, so the Java
     * names do not need to match the payload.
     */
    @SerializedName("tag_click_url")
    public String tableClickUrl;
    @SerializedName("tag_image_url")
    public String tableImageUrl;

    @Override
    public String toString() {
        return "PaymentInfo [id=" + id + ", gold=" + gold + ", pay_money=" + pay_money + ", num=" + num + ", desc=" + desc + ", pid=" + pid + "]";
    }
}
