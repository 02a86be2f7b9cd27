/*
 * Data model pairing an icon with a share platform; it is listed under RootTipsModel.marks and
 * served by TemplateManager.getMarks.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class MarksModel extends BaseModel {
    /**
     * 图标
     */
    public String icon;

    /**
     * 分享平台
     */
    public String platform;
}
