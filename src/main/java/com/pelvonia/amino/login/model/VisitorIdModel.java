/*
 * Carries a single public string, vid, alongside whatever BaseModel holds.
 */
package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

public class VisitorIdModel extends BaseModel implements ProguardKeep {

    public String vid;

}
