package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * In ViewResourceManager, id names the downloaded zip file and link is where it is fetched from.
 */
public class PhotoFrameBean implements ProguardKeep{
    public String link;
    public String id;
}
