// Stand-in for LinkedME deep links (not served): told when a deep link was resolved (never, here).
package com.microquation.linkedme.android.callback;

import android.content.Intent;

import com.microquation.linkedme.android.log.LMErrorCode;

public abstract class LMDLResultListener {
    public void dlResult(Intent intent, LMErrorCode errorCode) {
    }
}
