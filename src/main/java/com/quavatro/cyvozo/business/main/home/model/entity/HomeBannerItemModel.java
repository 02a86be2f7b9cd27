/*
 * Describes one home banner by id, name, picture address and jump address.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class HomeBannerItemModel implements ProguardKeep {
    public int id;
    public String name;
    public String pic;
    public String jmp_url;

}
