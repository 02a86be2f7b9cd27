/*
 * Holds the share data a web page supplies. ShareInfo carries one platform's title, image, target
 * link and summary, picked by type.
 */
package app.client.base.util.model.web.share.data;

/**
 * 网页分享数据
 */
public class WebShareModel {

    /**
     * 某个平台单独的分享内容，type为平台的key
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
