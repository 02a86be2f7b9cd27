package com.cyvozo.gift.resource;

import java.io.Serializable;

/** A gift label (new/hot icon) that gift items name by icon id. */
public class GiftLabelResourceModel implements Serializable {

    public int icon_id;
    public String icon_pic;
}
