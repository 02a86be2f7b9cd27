/*
 * Plain record pairing a user id with a token string; it implements ProguardKeep.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class RongTokenModel implements ProguardKeep {

    public int uid;
    public String token;
}
