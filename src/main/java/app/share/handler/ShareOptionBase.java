/*
 * An option with two value/text pairs, where mode picks which pair getValue and getText return.
 * Mode starts at 1, so the second pair is read until setMode(0); subclasses supply refresh().
 */
package app.share.handler;

import android.text.TextUtils;

/**
 * 带两组取值的选项，mode为0时取第一组，否则取第二组
 */
public abstract class ShareOptionBase {
    public boolean selected = false;
    public int firstValue;
    public int secondValue;
    public String firstText;
    public String secondText;
    public ShareOptionBase(String first, String second, int key1, int key2) {
        this.firstValue = key1;
        this.secondValue = key2;
        this.firstText = first;
        this.secondText = second;
    }

    /**
     * Fills both pairs with the same text and key, so mode makes no difference and hasChanged is
     * always false.
     */
    public ShareOptionBase(String first, int key) {
        this(first, first, key, key);
    }

    public int mode = 1;

    public int getValue() {
        return mode == 0 ? firstValue : secondValue;
    }

    public String getText() {
        return mode == 0 ? firstText : secondText;
    }

    public abstract void refresh();

    public int getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when the values differ, or when the first text is non-empty and differs from the
     * second; e.g. ("A","B",1,1) gives true and ("","B",1,1) gives false.
     */
    public boolean hasChanged() {
        return firstValue != secondValue || (!TextUtils.isEmpty(firstText) && !firstText.equals(secondText));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
