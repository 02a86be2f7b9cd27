/*
 * Describes one hot comment with its author, text, audio, images, like state, like count and photo
 * frame. SerializedName maps snake_case keys such as has_like and like_count to hot-prefixed
 * fields.
 */
package com.pelvonia.amino.star.model.starMainPartModel;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotCommentsBean implements ProguardKeep {

    public int uid;
    @SerializedName("comment_id")
    public int commentId;
    public String nickname;
    public String avatar;
    public String content;
    @SerializedName("avatar_bg_color")
    public String avatarBgColor = "#EEEEEE";
    public AudioModel audio;
    public List<ImageBean> images;
    @SerializedName("has_like")
    public boolean hotHasLike;
    @SerializedName("like_count")
    public int hotLikeCount;
    @SerializedName("photo_frame")
    public PhotoFrameBean hotPhotoFrame;
    /**
     * Has no annotation, so its JSON key, if any, is hotLikeAnimatePath itself.
     */
    public String hotLikeAnimatePath;


}
