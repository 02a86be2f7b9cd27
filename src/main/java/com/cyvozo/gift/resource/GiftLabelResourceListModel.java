package com.cyvozo.gift.resource;

import java.io.Serializable;
import java.util.List;

/** The gift label list answer; the version is sent back on the next request. */
public class GiftLabelResourceListModel implements Serializable {

    public String version;
    public List<GiftLabelResourceModel> icon_info;
}
