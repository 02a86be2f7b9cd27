/*
 * Plain mutable holder of share content; the share classes here read title, summary, imageUrl and
 * targetUrl, and the five-argument constructor fills those plus extraText.
 */
package app.share;

import app.client.base.util.model.web.share.data.WebShareModel.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享参数
 */

public class ShareParams {
    /**
     * 附加url
     */
    public String extraUrl;
    /**
     * 多图的图片地址
     */
    public ArrayList<String> imageUrls;
    /**
     * 附加文字内容
     */
    public String extraText;
    /**
     * 额外项
     */
    public List<ShareInfo> extraItems;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享Icon地址
     */
    public String imageUrl;
    /**
     * 跳转地址
     */
    public String targetUrl;
    /**
     * 分享内容
     */
    public String summary;

    public ShareParams() {
    }

    /**
     * Leaves imageUrls, extraUrl and extraItems null; set them directly when needed.
     */
    public ShareParams(String title, String imageUrl, String extraText, String targetUrl, String summary) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.extraText = extraText;
        this.targetUrl = targetUrl;
        this.summary = summary;
    }
}
