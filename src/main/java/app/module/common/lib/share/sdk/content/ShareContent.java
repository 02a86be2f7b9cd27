package app.module.common.lib.share.sdk.content;

import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;

/**
 * 分享内容
 */
public abstract class ShareContent {
    private String title;
    private String description;
    private String targetUrl;
    private ShareImage image;

    public ShareContent() {
    }

    public ShareContent(String title, String description, String targetUrl) {
        this.title = title;
        this.description = description;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
