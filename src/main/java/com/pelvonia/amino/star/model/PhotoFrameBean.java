/*
 * One downloadable resource: ViewResourceManager downloads link and names the file from id plus
 * ".zip".
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

import java.io.Serializable;

public class PhotoFrameBean implements ProguardKeep, Serializable {
    public String link;
    public String id;
}
