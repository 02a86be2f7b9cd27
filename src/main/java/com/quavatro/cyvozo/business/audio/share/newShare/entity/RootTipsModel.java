/*
 * Root of the share template payload that TemplateManager fetches, stores and caches. Each list is
 * merged into the cache only when non-empty and each object only when non-null.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class RootTipsModel  extends BaseModel {

    public String md5;

    public ArrayList<TipsModel> tips;

    /**
     * 默认封面
     */
    public ArrayList<LiveTagModel> covers;

    public ArrayList<MarksModel> marks;

    /**
     * 模版类型，1 表示单次特殊模版
     */
    public int temp_type;

    public ShareMarkModel share_mark;

    public ShareTitleBlockModel share_title_block;

    public ArrayList<String> safe_web_domain;

    /**
     * Returns the raw field, which can be null when the payload has no tips.
     */
    public ArrayList<TipsModel> getTips() {
        return tips;
    }
}
