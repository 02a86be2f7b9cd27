/*
 * Immutable holder of two integer totals: the constructor sets them once, and there are getters
 * but no setters.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

public class BillBoardEntity {
    private int bill_total;
    private int sender_total;

    public BillBoardEntity(int bill_total, int sender_total) {
        this.bill_total = bill_total;
        this.sender_total = sender_total;
    }

    public int getBill_total() {
        return this.bill_total;
    }

    public int getSender_total() {
        return this.sender_total;
    }
}
