package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer to publishing a confession: the sender's balance after paying.
 */
public class ConfessionPublishModel extends BaseModel {
    public PublishData data;

    public static class PublishData implements ProguardKeep {
        public int point;
    }
}
