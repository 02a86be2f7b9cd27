/*
 * Carries the result code for a finish request; the base data gets -1 and null.
 */
package com.pelvonia.amino.base.arch;

public class ActivityFinishMessage extends IViewController.BaseViewControllerData {

    public int mResultCode = -1;

    public ActivityFinishMessage(int resultCode) {
        super(-1, null);
        this.mResultCode = resultCode;
    }
}
