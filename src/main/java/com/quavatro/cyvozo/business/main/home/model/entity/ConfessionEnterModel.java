/*
 * Holds a server reply whose data lists entries of luck point, hammer, price and type, plus a gold
 * string and a luck-exchange flag; both nested classes are inner, not static.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class ConfessionEnterModel extends BaseModel {

    public class ConfigEntity implements ProguardKeep {
        public int luck_point;
        public int hammer;
        public int price;
        public int type;
    }

    public class ConfessionConfigData implements ProguardKeep {
        public List<ConfigEntity> config;
        public String gold;

        public boolean is_luck_exchange_enable;
    }

    public ConfessionConfigData data;
}
