package com.cyvozo.gift.resource;

import java.io.Serializable;

/** The background of a continued-gift bar, named by a gift's bundle_effect_id. */
public class BundleResourceModel implements Serializable {

    public int id;
    public String background;
}
