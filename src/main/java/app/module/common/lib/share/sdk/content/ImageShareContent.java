package app.module.common.lib.share.sdk.content;

/**
 * 图片分享内容
 */
public class ImageShareContent extends ShareContent {

    public ImageShareContent() {
    }

    public ImageShareContent(String title, String description, String targetUrl) {
        super(title, description, targetUrl);
    }
}
