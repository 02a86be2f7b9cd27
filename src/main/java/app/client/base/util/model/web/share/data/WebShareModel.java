package app.client.base.util.model.web.share.data;

/**
 * What a web page asks to share.
 */
public class WebShareModel {

    /**
     * One platform's own share content (type names the platform); an empty field falls back to
     * the page's general share content.
     */
    public static class ShareInfo {
        public static final String wechatKey = "wechat";
        public static final String momentsKey = "moments";

        public String type;
        public String title;
        public String imageUrl;
        public String targetUrl;
        public String summary;
    }
}
