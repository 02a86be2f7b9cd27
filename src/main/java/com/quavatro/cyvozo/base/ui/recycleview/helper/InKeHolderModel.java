/*
 * Wraps one list row as an int type tag plus its payload; the one-argument constructor leaves the
 * type at 0, which equals ITEM_CONTENT, while LOADMORE marks the footer row.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

public class InKeHolderModel {

    public static final int LOADMORE = Integer.MAX_VALUE;

    public static final int ITEM_CONTENT = 0;

    private int type;

    private Object data;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public InKeHolderModel(Object data) {
        this.data = data;
    }

    public InKeHolderModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
