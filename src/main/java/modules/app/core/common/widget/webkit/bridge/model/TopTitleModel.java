package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: the title to show.
 */
public class TopTitleModel {
    public String action;
    public Data data;

    public static class Data {
        public String title;
    }
}
