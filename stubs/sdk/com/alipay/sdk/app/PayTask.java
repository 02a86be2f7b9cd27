// Stand-in for the Alipay SDK (not served): no payment can be made here, so pay() answers the user-cancel result
// (resultStatus 6001), unpaid. Only a test's own call to setResultForTests() changes the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID_RESULT = "resultStatus={6001};memo={Alipay is not available};result={}";
    private static String resultForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result string the next pay() calls answer; null restores the unpaid answer. */
    public static void setResultForTests(String result) {
        resultForTests = result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return resultForTests != null ? resultForTests : UNPAID_RESULT;
    }
}
