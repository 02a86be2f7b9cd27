/*
 * File-upload tracking record holding upload_uid, status, errmsg, mediatype and fsize, all as
 * strings behind pass-through accessors.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_uploadfile", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackDataUploadFile implements ProguardKeep {

    public String upload_uid;
    public String status;
    public String errmsg;
    public String mediatype;
    /**
     * fsize is a String, so a numeric size must be converted before it is set; nothing here checks
     * the format.
     */
    public String fsize;

    public String getUpload_uid() {
        return upload_uid;
    }

    public void setUpload_uid(String upload_uid) {
        this.upload_uid = upload_uid;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status and errmsg are independent; no code ties a status value to whether errmsg is set.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }
}
