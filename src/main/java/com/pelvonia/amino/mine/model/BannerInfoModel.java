/*
 * Plain banner record holding cover, id, link and title; it implements ProguardKeep.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class BannerInfoModel implements ProguardKeep {

    public String cover;
    public int id;
    public String link;
    public String title;
}
