/*
 * Describes a recommended tag by tab type, id and name; the two-argument constructor leaves
 * tab_type null, and the empty one leaves every field at its default.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class HomeRecommendTagModel implements ProguardKeep {
    public String tab_type;
    public int tagid;
    public String tag_name;

    public HomeRecommendTagModel() {
    }

    public HomeRecommendTagModel(int tagid, String tag_name) {
        this.tagid = tagid;
        this.tag_name = tag_name;
    }
}
