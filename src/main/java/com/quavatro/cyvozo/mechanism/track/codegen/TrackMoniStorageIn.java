/*
 * Describes the moni_storage_in event, a real-time Quality log with total, available and unit
 * strings, a file_array string, and app_cache_size, app_data_size and app_code_size strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_storage_in", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniStorageIn implements ProguardKeep {
    public String total = "";
    public String available = "";
    public String unit = "";
    /**
     * file_array is declared as a String, not an array type, so any list of files must be encoded
     * into this one text value.
     */
    public String file_array = "";
    public String app_cache_size = "";
    public String app_data_size = "";
    public String app_code_size = "";
}
