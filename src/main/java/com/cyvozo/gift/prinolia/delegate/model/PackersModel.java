/*
 * Bag item with private fields behind plain getters and setters, which can also carry a GiftModel.
 * Identity is the pair item_id and src_type: equals and hashCode use only those two, so items that
 * differ in count, selection or gift still compare equal. setGiftModel attaches a gift and marks
 * it as coming from the package source. clone gives a shallow copy that shares that gift.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class PackersModel implements Serializable, Cloneable, ProguardKeep {
    private int item_id;
    private int src_type;
    private String item_name;
    private String item_pic;
    private String item_small_pic;
    private int small_pic_res_id;
    private int using;
    /**
     * Neither constructor sets this, so it stays at 0 until setCount.
     */
    private int count = 0;

    private int item_type;
    private String item_type_name;
    private int buy_again;
    private boolean select;
    private double widthRate;
    private double heightRate;
    /**
     * Set only through setGiftModel; it stays null otherwise.
     */
    private GiftModel giftModel;

    /**
     * Leaves every field at its Java default, with count 0 and giftModel null.
     */
    public PackersModel() {

    }

    /**
     * Sets every field except count and giftModel. Watch the argument order: item_type and
     * buy_again come before the picture arguments.
     */
    public PackersModel(int item_id, int src_type, int item_type, String item_type_name, int buy_again, String item_pic, String item_small_pic, int small_pic_res_id, String item_name, int using, boolean select, double widthRate, double heightRate) {
        this.item_id = item_id;
        this.src_type = src_type;
        this.item_type = item_type;
        this.item_type_name = item_type_name;
        this.buy_again = buy_again;
        this.item_pic = item_pic;
        this.item_small_pic = item_small_pic;
        this.small_pic_res_id = small_pic_res_id;
        this.item_name = item_name;
        this.using = using;
        this.select = select;
        this.widthRate = widthRate;
        this.heightRate = heightRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        PackersModel packersModel = (PackersModel) obj;
        // E.g. item_id 7 with src_type 1 and item_id 7 with src_type 2 are different items.
        if (this.item_id != packersModel.item_id || this.src_type != packersModel.src_type) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, e.g. item_id 5 and src_type 2 give 31*5+2 = 157;
        // large ids wrap around in int arithmetic without error.
        return 31 * item_id + src_type;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getSrc_type() {
        return src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_pic() {
        return item_pic;
    }

    public void setItem_pic(String item_pic) {
        this.item_pic = item_pic;
    }

    public String getItem_small_pic() {
        return item_small_pic;
    }

    public void setItem_small_pic(String item_small_pic) {
        this.item_small_pic = item_small_pic;
    }

    public int getSmall_pic_res_id() {
        return small_pic_res_id;
    }

    public void setSmall_pic_res_id(int small_pic_res_id) {
        this.small_pic_res_id = small_pic_res_id;
    }

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getItem_type_name() {
        return item_type_name;
    }

    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }

    public int getBuy_again() {
        return buy_again;
    }

    public void setBuy_again(int buy_again) {
        this.buy_again = buy_again;
    }

    public double getWidthRate() {
        return widthRate;
    }

    public void setWidthRate(double widthRate) {
        this.widthRate = widthRate;
    }

    public double getHeightRate() {
        return heightRate;
    }

    public void setHeightRate(double heightRate) {
        this.heightRate = heightRate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public GiftModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
        // Writes 1 (FROM_TYPE_PACKAGE) into the passed gift itself, so every holder of that
        // GiftModel sees the change. A null argument throws NullPointerException here.
        this.giftModel.from_type = 1;
    }

    @Override
    public PackersModel clone() {
        PackersModel packersModel = null;
        try {
            // The copy is shallow and shares the same GiftModel, so changing the gift through
            // either object affects both. Because the class implements Cloneable, Object.clone
            // does not throw here, and null is not returned in practice.
            packersModel = (PackersModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return packersModel;
    }
}
