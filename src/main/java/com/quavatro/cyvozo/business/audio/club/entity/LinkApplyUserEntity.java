/*
 * A list entry for a link applicant, marked ProguardKeep, with profile fields, a footer marker and
 * a selection flag.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.fresco.util.ImageUrlUtils;

public class LinkApplyUserEntity implements ProguardKeep {
    public String nick;

    public String portrait;

    public int level;

    /**
     * gender starts at 3 unless the data source sets it.
     */
    public int gender = 3;

    public String description;

    public int id;

    public int slt;

    public boolean isFooter = false;

    public boolean isSelected = false;

    public LinkApplyUserEntity() {
    }

    /**
     * Builds a row with only isFooter set and every profile field left at its default.
     */
    public LinkApplyUserEntity(boolean isFooter) {
        this.isFooter = isFooter;
    }

    /**
     * Returns the thumbnail URL built by ImageUrlUtils, not the raw portrait field.
     */
    public String getPortrait() {
        return ImageUrlUtils.buildThumbUrl(portrait);
    }
}
