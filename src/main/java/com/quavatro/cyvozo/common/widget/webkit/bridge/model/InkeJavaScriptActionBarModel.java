package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

/**
 * Page message: show or hide the title bar, with dark or light status bar text.
 */
public class InkeJavaScriptActionBarModel {
    public String action;
    public Data data;

    public static class Data {
        public boolean show;
        public boolean darkStatus;
    }
}
