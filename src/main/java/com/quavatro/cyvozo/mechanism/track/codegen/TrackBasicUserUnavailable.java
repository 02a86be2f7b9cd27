/*
 * Payload for basic_user_unavailable, a real-time Action log without path info; the is_ flags, the
 * atom fields and duration_ms are all strings, so the caller converts booleans and numbers to
 * text.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    当前账号不可用
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "basic_user_unavailable", md_etype = LogType.Action)
public class TrackBasicUserUnavailable implements ProguardKeep {

    public String is_smid = "";
    public String is_uid = "";
    public String atom_api = "";
    public String atom_md = "";
    public String is_auth = "";
    public String duration_ms = "";
}
