/*
 * Holds a level, title, icon, upgrade flag, exp, min and max. These match
 * StarDetailModel.LevelInfoBean's fields, but this class is also Serializable.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.io.Serializable;

public class UserLevelInfo implements ProguardKeep, Serializable {
    public int level;
    public String title;
    public String icon;
    public boolean upgrade;
    public int exp;
    public int min;
    public int max;

}
