/*
 * Gson-mapped media item; the play_url, image_url and link_url JSON keys fill playUrl, coverUrl
 * and linkUrl, while duration, type and title use their field names as keys.
 */
package com.pelvonia.amino.video;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class MediaInfoModel extends BaseModel implements ProguardKeep {
    /**
     * 播放地址
     */
    @SerializedName("play_url")
    public String playUrl;
    @SerializedName("image_url")
    public String coverUrl;
    @SerializedName("link_url")
    public String linkUrl;
    /**
     * 视频时长
     */
    public int duration;
    public String type;
    /**
     * 标题
     */
    public String title;
}
