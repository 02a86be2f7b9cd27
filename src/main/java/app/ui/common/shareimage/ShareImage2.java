/*
 * ShareDispatcher.share copies these fields into a WeChat webpage message.
 */
package app.ui.common.shareimage;

import android.graphics.Bitmap;

/**
 * 微信网页分享的内容
 */
public class ShareImage2 {
    public String title;
    public String summary;
    /**
     * May be null; otherwise it is scaled to a 100x100 thumbnail.
     */
    public Bitmap bitmap;
    public String targetUrl;
}
