// Stand-in for the GrowingIO analytics SDK (not served): the hooks its build step puts after each click, show,
// page load and the like; they record nothing.
package com.growingio.android.sdk.agent;

public class VdsAgent {

    public static void onClick(Object arg0, Object arg1) {
    }

    public static void showDialog(Object arg0) {
    }

    public static void showToast(Object arg0) {
    }
}
