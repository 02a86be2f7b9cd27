package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One shown recommend room, as written to the log.
 */
public class HomeRecLogModel implements ProguardKeep {
    public String id;
    public String desc;
    public String position;
    public String num;
    public String tagName;
    public String label;
}
