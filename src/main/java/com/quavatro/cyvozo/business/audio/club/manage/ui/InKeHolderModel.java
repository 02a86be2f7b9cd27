/*
 * Tags one list item's payload with an int view type, such as ITEM_CONTENT or LOAD_MORE, and an
 * alone flag. All three fields are set only by the constructors, since the class has no setters.
 */
package com.quavatro.cyvozo.business.audio.club.manage.ui;

public class InKeHolderModel {

    public static final int ITEM_CONTENT = 0;
    public static final int LOAD_MORE = Integer.MAX_VALUE;

    private int type;
    private Object data;
    private boolean alone = false;

    public InKeHolderModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public InKeHolderModel(int type, Object data, boolean alone) {
        this.type = type;
        this.data = data;
        this.alone = alone;
    }


    /**
     * Leaves type at 0, which equals ITEM_CONTENT, and alone at false.
     */
    public InKeHolderModel(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public boolean isAlone() {
        return alone;
    }

}
