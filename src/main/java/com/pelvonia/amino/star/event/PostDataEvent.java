/*
 * Bundles a post's rich-text content list, star id, title, media type and media attribute map. The
 * constructor sets all five. Each has a setter except mediaType, which cannot change after
 * construction.
 */
package com.pelvonia.amino.star.event;

import androidx.annotation.IntDef;

import com.pelvonia.amino.star.model.RichEdittextModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class PostDataEvent {

    /**
     * Source retention only, so lint checks arguments against AUDIO, VIDEO and NONE. At run time
     * any int is still accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUDIO, VIDEO, NONE})
    public @interface MediaType {
    }

    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    /**
     * NONE is -1, apart from the media kinds 0 and 1, meaning no media attached.
     */
    public static final int NONE = -1;

    public List<RichEdittextModel.ContentBean> getEditData() {
        return editData;
    }

    public void setEditData(List<RichEdittextModel.ContentBean> editData) {
        this.editData = editData;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public String getSendTitle() {
        return sendTitle;
    }

    public void setSendTitle(String sendTitle) {
        this.sendTitle = sendTitle;
    }

    private List<RichEdittextModel.ContentBean> editData;
    private int star_id;
    private String sendTitle;

    public Map<String, Object> getMediaMap() {
        return mediaMap;
    }

    public void setMediaMap(Map<String, Object> mediaMap) {
        this.mediaMap = mediaMap;
    }

    public int getMediaType() {
        return mediaType;
    }

    private Map<String, Object> mediaMap;
    private int mediaType;


    /**
     * The list and map are kept by reference, not copied, so the caller's later changes show
     * through this event.
     */
    public PostDataEvent(List<RichEdittextModel.ContentBean> editData, int star_id, String sendTitle, @MediaType int mediaType, Map<String, Object> mediaMap) {
        this.editData = editData;
        this.star_id = star_id;
        this.sendTitle = sendTitle;
        this.mediaMap = mediaMap;
        this.mediaType = mediaType;
    }

}
