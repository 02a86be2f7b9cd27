/*
 * Holds drawable resource IDs for the log upload feature: thirty-five numbered loading frames,
 * plus ik_upload_log_pull_refresh and ik_upload_log_shape_circle_white. The private constructor
 * keeps it a holder of static constants.
 */
package com.quavatro.cyvozo.log.upload;

public final class R$drawable {
    /**
     * Frames are ordered, and their IDs assigned, by the string order of their names, so
     * loading_10 comes directly after loading_1 with the next ID. Code that plays the frames must
     * pick them by name, since ID order is not frame order.
     */
    public static final int ik_log_upload_loading_1 = 0x7f0803b4;
    public static final int ik_log_upload_loading_10 = 0x7f0803b5;
    public static final int ik_log_upload_loading_11 = 0x7f0803b6;
    public static final int ik_log_upload_loading_12 = 0x7f0803b7;
    public static final int ik_log_upload_loading_13 = 0x7f0803b8;
    public static final int ik_log_upload_loading_14 = 0x7f0803b9;
    public static final int ik_log_upload_loading_15 = 0x7f0803ba;
    public static final int ik_log_upload_loading_16 = 0x7f0803bb;
    public static final int ik_log_upload_loading_17 = 0x7f0803bc;
    public static final int ik_log_upload_loading_18 = 0x7f0803bd;
    public static final int ik_log_upload_loading_19 = 0x7f0803be;
    /**
     * Frame 2 comes after all of frames 10 through 19 in this order, so its ID is not frame 1's ID
     * plus one.
     */
    public static final int ik_log_upload_loading_2 = 0x7f0803bf;
    public static final int ik_log_upload_loading_20 = 0x7f0803c0;
    public static final int ik_log_upload_loading_21 = 0x7f0803c1;
    public static final int ik_log_upload_loading_22 = 0x7f0803c2;
    public static final int ik_log_upload_loading_23 = 0x7f0803c3;
    public static final int ik_log_upload_loading_24 = 0x7f0803c4;
    public static final int ik_log_upload_loading_25 = 0x7f0803c5;
    public static final int ik_log_upload_loading_26 = 0x7f0803c6;
    public static final int ik_log_upload_loading_27 = 0x7f0803c7;
    public static final int ik_log_upload_loading_28 = 0x7f0803c8;
    public static final int ik_log_upload_loading_29 = 0x7f0803c9;
    public static final int ik_log_upload_loading_3 = 0x7f0803ca;
    public static final int ik_log_upload_loading_30 = 0x7f0803cb;
    public static final int ik_log_upload_loading_31 = 0x7f0803cc;
    public static final int ik_log_upload_loading_32 = 0x7f0803cd;
    public static final int ik_log_upload_loading_33 = 0x7f0803ce;
    public static final int ik_log_upload_loading_34 = 0x7f0803cf;
    public static final int ik_log_upload_loading_35 = 0x7f0803d0;
    /**
     * Frames 4 through 9 close the sequence in string order, after frames 30 through 35.
     */
    public static final int ik_log_upload_loading_4 = 0x7f0803d1;
    public static final int ik_log_upload_loading_5 = 0x7f0803d2;
    public static final int ik_log_upload_loading_6 = 0x7f0803d3;
    public static final int ik_log_upload_loading_7 = 0x7f0803d4;
    public static final int ik_log_upload_loading_8 = 0x7f0803d5;
    public static final int ik_log_upload_loading_9 = 0x7f0803d6;
    public static final int ik_upload_log_pull_refresh = 0x7f0803db;
    public static final int ik_upload_log_shape_circle_white = 0x7f0803dc;

    private R$drawable() {
    }
}
