/*
 * Data model for one default cover entry, holding an image, a live type and a room id; it is
 * listed under RootTipsModel.covers.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class LiveTagModel extends BaseModel {

    /**
     * 封面图片
     */
    public String img;

    /**
     * 直播类型
     */
    public String live_type;

    /**
     * 房间id
     */
    public String room_id;
}
