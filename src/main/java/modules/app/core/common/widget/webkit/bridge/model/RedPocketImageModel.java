package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: the red pocket picture to share.
 */
public class RedPocketImageModel {
    public String action;
    public ImageData data;

    public static class ImageData {
        public String url;
        /** Where the share started; set by the app, not by the page. */
        public String from = "";
    }
}
