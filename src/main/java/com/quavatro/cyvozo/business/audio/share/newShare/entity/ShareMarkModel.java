/*
 * Data model carrying the text content of the share mark; it is served by
 * TemplateManager.getShareMark.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class ShareMarkModel extends BaseModel {
    public String content;
}
