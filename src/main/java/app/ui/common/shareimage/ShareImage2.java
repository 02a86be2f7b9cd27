package app.ui.common.shareimage;

import android.graphics.Bitmap;

/**
 * A link shared to WeChat: its title, summary, thumbnail and the page it opens.
 */
public class ShareImage2 {
    public String title;
    public String summary;
    public Bitmap bitmap;
    public String targetUrl;
}
