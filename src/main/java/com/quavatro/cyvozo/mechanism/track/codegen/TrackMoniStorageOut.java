/*
 * Describes the moni_storage_out event, a real-time Quality log sharing total, available, unit and
 * file_array with TrackMoniStorageIn but adding cache_size, file_size and app_total strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_storage_out", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniStorageOut implements ProguardKeep {
    public String total = "";
    public String available = "";
    public String unit = "";
    public String cache_size = "";
    public String file_size = "";
    public String file_array = "";
    public String app_total = "";
}
