/*
 * Event carrying two int positions, fatherPositon and layoutPosition, set by the constructor and
 * replaceable through setters. No validation is done, so any int, including negatives, is kept as
 * given.
 */
package com.pelvonia.amino.star.event;

public class CommentInCommentClickEvent {
    private int fatherPositon;
    private int layoutPosition;

    public CommentInCommentClickEvent(int fatherPositon, int layoutPosition) {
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
