package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: what the title bar's right button shows, type 1 the share icon, 0 the text.
 */
public class RightButtonModel {
    public String action;
    public Data data;

    public static class Data {
        public int type;
        public String text;
    }
}
