/*
 * Holds the fields of the "star_uploadfile" Action event, flagged neither real-time nor carrying
 * path info; every field starts as "" rather than null.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_uploadfile", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarUploadfile implements ProguardKeep {
    public String uploader_uid = "";
    public String status = "";
    public String errmsg = "";
    public String mediatype = "";
    /**
     * A file size held as a string.
     */
    public String fsize = "";

}
