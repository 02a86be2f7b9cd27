// Stand-in for the GrowingIO analytics SDK (not served): the hooks its build step puts after each click, show,
// page load and the like; they record nothing.
package com.growingio.android.sdk.autoburry;

/**
 * Every hook here ignores its arguments; in the GrowingIO SDK these calls turn the click, page or
 * view change into an event for its analytics service.
 */
public class VdsAgent {

    public static void lambdaOnCheckedChangedCompoundButton(Object arg0, Object arg1) {
    }

    public static void lambdaOnClick(Object arg0) {
    }

    public static void lambdaOnDialogClick(Object arg0, Object arg1) {
    }

    public static void loadDataWithBaseURL(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    }

    public static void loadUrl(Object arg0, Object arg1) {
    }

    public static void onBroadcastReceiver(Object arg0, Object arg1, Object arg2) {
    }

    public static void onCheckedChanged(Object arg0, Object arg1, Object arg2) {
    }

    public static void onClick(Object arg0, Object arg1) {
    }

    public static void onClick(Object arg0, Object arg1, Object arg2) {
    }

    public static void onFocusChange(Object arg0, Object arg1, Object arg2) {
    }

    public static void onFragmentShow(Object arg0, Object arg1, Object arg2) {
    }

    public static void onFragmentTransactionAdd(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void onFragmentTransactionReplace(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void onItemClick(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void onNewIntent(Object arg0, Object arg1) {
    }

    public static void onNotify(Object arg0, Object arg1, Object arg2) {
    }

    public static void onPendingIntentGetActivityShortAfter(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void onPendingIntentGetActivityShortBefore(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    public static void onProgressChangedEnd(Object arg0, Object arg1) {
    }

    public static void onProgressChangedStart(Object arg0, Object arg1) {
    }

    public static void onSetViewVisibility(Object arg0, Object arg1) {
    }

    public static void setWebChromeClient(Object arg0, Object arg1) {
    }

    public static void showAsDropDown(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void showAtLocation(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
    }

    public static void showDialog(Object arg0) {
    }

    public static void showDialogFragment(Object arg0, Object arg1, Object arg2) {
    }

    public static void showToast(Object arg0) {
    }
}
