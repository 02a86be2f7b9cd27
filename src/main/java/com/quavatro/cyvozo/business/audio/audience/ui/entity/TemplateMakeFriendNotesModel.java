/*
 * Data holder with two public lists, Desc entries (image and c) and Step entries (image, title and
 * c). Both are non-static inner classes, so each instance needs an enclosing model.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * 模板/交友  说明
 */

public class TemplateMakeFriendNotesModel extends BaseModel implements ProguardKeep {
    public List<Desc> descs;
    public List<Step> steps;

    public class Desc implements ProguardKeep {
        public String image;
        public String c;
    }

    public class Step implements ProguardKeep {
        public String image;
        public String title;
        public String c;
    }
}
