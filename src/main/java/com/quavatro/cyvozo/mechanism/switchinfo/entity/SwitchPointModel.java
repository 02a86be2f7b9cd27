package com.quavatro.cyvozo.mechanism.switchinfo.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer of the point switch requests; states tells whether the switch is on.
 */
public class SwitchPointModel extends BaseModel {
    public Data data;

    public static class Data {
        public boolean states;
    }
}
