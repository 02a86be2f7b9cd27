/*
 * Carries a toast's text and type as view-controller data; the one-argument form uses type NORMAL.
 */
package com.pelvonia.amino.base.arch;

public class ToastMessage extends IViewController.BaseViewControllerData {

    public ToastMessage(String msg) {
        this(NORMAL,msg);
    }

    public ToastMessage(int type,String msg) {
        // Passes null as the second base-class argument, so only the type and the text are set.
        super(type, null);
        this.msg = msg;
    }

    public static final int NORMAL=0;
    protected String msg;
}
