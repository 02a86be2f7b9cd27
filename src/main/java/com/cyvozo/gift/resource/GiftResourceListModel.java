package com.cyvozo.gift.resource;

import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;

import java.io.Serializable;
import java.util.List;

/** The gift resource list answer; the version is sent back on the next request. */
public class GiftResourceListModel implements Serializable {

    public int version;
    public List<GiftResourceModel> resources;
    public List<SpineResourcesModel> spine_resource;
    public List<SVGAResourceModel> svga_resource;
    public List<MP4ResourceModel> threed_resource;
}
