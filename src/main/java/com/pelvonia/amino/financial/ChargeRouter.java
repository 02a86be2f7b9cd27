/*
 * Opens the charge screen or the charge dialog, and drops any request made within one second of
 * the last request either method accepted.
 */
package com.pelvonia.amino.financial;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class ChargeRouter implements IChargeRouter{

    public static final int GOTO_ACTIVITY_TIME = 1000;

    /**
     * Shared by both methods, with -1 meaning nothing has been opened yet. If a page opened at
     * 10,000 ms, a call at 10,600 is dropped and one at 11,000 goes through.
     */
    private static long lastChargeTime = -1;

    public static final ChargeRouter INSTANCE = new ChargeRouter();

    @Override
    public void gotoChargePage(Context context, String enterType, String stage) {
        gotoChargePage( context,  enterType,  stage, "");
    }

    @Override
    public void gotoChargePage(Context context, String enterType, String stage, String type) {
        long now = System.currentTimeMillis();
        if (lastChargeTime != -1 && now - lastChargeTime < GOTO_ACTIVITY_TIME) {
            return;
        }
        lastChargeTime = System.currentTimeMillis();

        ChargeActivity.Companion.start(context,enterType,stage,type);
    }

    @Override
    public void gotoChargeCard(Context context, String enterType, String stage) {
        long now =System.currentTimeMillis();
        if (lastChargeTime != -1 && now - lastChargeTime < GOTO_ACTIVITY_TIME) {
            return;
        }

        // The time is recorded before the type check, so a context that is not a FragmentActivity
        // shows nothing but still blocks calls for the next second.
        lastChargeTime = System.currentTimeMillis();
        if (context instanceof FragmentActivity) {
            new ChargeDialog((FragmentActivity)context,enterType,stage).safeShow();
        }
    }
}
