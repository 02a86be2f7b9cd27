/*
 * Data model for the share title block, with an image address and an optional click-through url;
 * it is served by TemplateManager.getTitleBlock.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class ShareTitleBlockModel extends BaseModel {
    /**
     * 图片地址
     */
    public String img;

    /**
     * 点击跳转的url，可以空
     */
    public String url;
}
