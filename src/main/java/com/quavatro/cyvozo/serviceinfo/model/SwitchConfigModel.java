/*
 * Response model whose data carries a notice-hiding flag and a list of channel codes, with the
 * nested class marked Serializable.
 */
package com.quavatro.cyvozo.serviceinfo.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SwitchConfigModel extends BaseModel {

    public SwitchItemData data;

    public static class SwitchItemData implements Serializable {
        public boolean isHideNotice;
        public ArrayList<String> channelCodeArray;
    }
}
