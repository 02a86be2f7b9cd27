/*
 * Declares the radio_social_show Action event, with isRealTime true and isCarryPathInfo false, as
 * a list of entries plus a shared duration_ms and city.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "radio_social_show",md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackRadioSocialShow implements ProguardKeep {

    /**
     * One shown entry: live_id, live_uid, pos and token, each starting empty.
     */
    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String token = "";
    }

    /**
     * Starts null, so a caller must assign a list before adding entries.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String city = "";
}
