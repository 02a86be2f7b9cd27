/*
 * Event holding fatherPositon and layoutPosition as plain ints, set at construction and changeable
 * through setters. Values are stored unchecked, so receivers must judge their range themselves.
 */
package com.pelvonia.amino.star.event;

public class CommentInLongClickEvent {
    private int fatherPositon;
    private int layoutPosition;


    public CommentInLongClickEvent(int fatherPositon,int layoutPosition) {
        this.fatherPositon = fatherPositon;
        this.layoutPosition = layoutPosition;
    }

    public int getFatherPositon() {
        return fatherPositon;
    }

    public void setFatherPositon(int fatherPositon) {
        this.fatherPositon = fatherPositon;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
    }
}
