/*
 * Describes the moni_ram event, a real-time Quality log holding max, min and avg strings for four
 * groups: app_total, app_dalvik, app_native and app_other.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_ram", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniRam implements ProguardKeep {
    public String max_app_total = "";
    public String min_app_total = "";
    public String avg_app_total = "";
    public String max_app_dalvik = "";
    public String min_app_dalvik = "";
    public String avg_app_dalvik = "";
    public String max_app_native = "";
    public String min_app_native = "";
    public String avg_app_native = "";
    public String max_app_other = "";
    public String min_app_other = "";
    public String avg_app_other = "";
    /**
     * page and is_back sit beside the twelve max, min and avg fields; all fourteen are strings, so
     * any number or flag must be formatted as text before assignment.
     */
    public String page = "";
    public String is_back = "";
}
