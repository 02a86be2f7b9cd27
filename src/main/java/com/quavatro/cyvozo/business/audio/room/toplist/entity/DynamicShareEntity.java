/*
 * Share payload model with a title, content text and share address, built on BaseModel.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class DynamicShareEntity extends BaseModel {
    public String title;
    public String content;             // 内容

    public String share_addr;          // 分享地址

}
