/*
 * Holds one gift as decoded by Gson, plus list state such as selection, count and source. Two
 * gifts are equal exactly when their ids match, so lookups and sets treat copies with different
 * counts or selection as the same gift. clone copies the level data and the display data, so a
 * copy can change those parts without touching the original.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import app.prinolia.model.GiftDescInfo;
import app.prinolia.model.GiftDisplayInfo;
import app.prinolia.model.GiftLevelImage;
import app.prinolia.model.GiftLevelInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe:礼物Model
 */

public class GiftModel implements Serializable, Cloneable {
    /**
     * 礼物来源-囤囤裤
     */
    public static final int FROM_TYPE_PACKAGE = 1;
    /**
     * 礼物来源-星票
     */
    public static final int FROM_TYPE_SCORE = 2;
    /**
     * 钻石
     */
    public static final int TYPE_DIAMOND = 1;
    /**
     * 星票
     */
    public static final int TYPE_STAR = 2;
    /**
     * 钻石和星票都可以送的礼物
     */
    public static final int TYPE_BOTH = 3;
    private static final long serialVersionUID = 1L;
    //礼物id
    @SerializedName("id")
    public int id;
    //礼物name
    @SerializedName("name")
    public String name;
    //币种
    @SerializedName("gold_type")
    public int gold_type;
    //金币图标地址
    @SerializedName("icon")
    public String icon;
    //第二货币图标Url
    @SerializedName("second_currency")
    public String second_currency;
    //礼物单价
    @SerializedName("gold")
    public int gold;
    //经验值
    @SerializedName("exp")
    public int exp;
    //角标
    @SerializedName("tag")
    public String tag;
    //图片资源
    @SerializedName("image")
    public String image;
    //礼物类型
    @SerializedName("type")
    public int type;
    //是否是选中的礼物
    public boolean isSelected = false;
    //礼物所属那个动态
    @SerializedName("dyna")
    public int dyna;
    /**
     * Starts as an empty list when the gift is built with new.
     */
    @SerializedName("dynamic")
    public List<GiftLevelImage> giftDynamics = new ArrayList<GiftLevelImage>();
    //礼物动态表情的显示
    @SerializedName("gift_icon_id")
    public int[] gift_icon_id;
    //囤囤裤相关显示数据
    @SerializedName("extra")
    public GiftDisplayInfo extra;
    // 礼物等级数据结构:
    @SerializedName("level_info")
    public GiftLevelInfo level_info = new GiftLevelInfo();
    //数量
    public int count;
    public int bundle;
    public int channel;
    public String h5_banner_url;
    public int from_type;
    public int bundle_effect_id;
    public String ec;
    @SerializedName("bag_item")
    public GiftFreePkg bag_item;

    /**
     * These layout ratios are left out of equals and toString.
     */
    public double widthRate;
    public double heightRate;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftModel gift = (GiftModel) obj;
        // Only id is compared, and hashCode returns the id itself, which keeps the two consistent.
        return id == gift.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // count, h5_banner_url, bag_item, widthRate and heightRate are not printed.
        return "GiftModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gold_type=" + gold_type +
                ", icon='" + icon + '\'' +
                ", second_currency='" + second_currency + '\'' +
                ", gold=" + gold +
                ", exp=" + exp +
                ", tag='" + tag + '\'' +
                ", image='" + image + '\'' +
                ", type=" + type +
                ", isSelected=" + isSelected +
                ", dyna=" + dyna +
                ", giftDynamics=" + giftDynamics +
                ", gift_icon_id=" + Arrays.toString(gift_icon_id) +
                ", extra=" + extra +
                ", level_info=" + level_info +
                ", bundle=" + bundle +
                ", channel=" + channel +
                ", bundle_effect_id=" + bundle_effect_id +
                ", ec='" + ec + '\'' +
                ", from_type=" + from_type +
                '}';
    }

    @Override
    public GiftModel clone() {
        GiftModel giftModel = null;
        try {
            // This is a shallow copy first: giftDynamics, gift_icon_id and bag_item stay shared
            // with the original.
            giftModel = (GiftModel) super.clone();
            if (giftModel.level_info != null) {
                // level_info is cloned from this object's field, the same reference the shallow
                // copy holds.
                giftModel.level_info = (GiftLevelInfo) level_info.clone();
            }
            if (giftModel.extra != null) {
                giftModel.extra = (GiftDisplayInfo) giftModel.extra.clone();
                GiftDescInfo descInfo = giftModel.extra.display;
                if (descInfo != null) {
                    // display is cloned after extra, because the cloned extra still points at the
                    // original display.
                    giftModel.extra.display = (GiftDescInfo) descInfo.clone();
                }
            }
        } catch (CloneNotSupportedException e) {
            // If super.clone fails the result is null; if a later nested clone fails, the partly
            // deep-copied object is still returned.
            e.printStackTrace();
        }
        return giftModel;
    }
}
