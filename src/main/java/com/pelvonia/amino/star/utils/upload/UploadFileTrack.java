/*
 * Builds one upload-result tracking record from the caller's arguments and hands it to Trackers; a
 * success is recorded as status "0" and a failure as "1", and the other fields are passed through
 * unchanged.
 */
package com.pelvonia.amino.star.utils.upload;

import com.pelvonia.amino.util.track.Model.TrackDataUploadFile;
import com.pelvonia.amino.util.track.Trackers;

public class UploadFileTrack {

    public static void trackUploadFile(boolean isSuccess, String upload_uid, String errmsg, String mediatype,String fsize) {
        TrackDataUploadFile dataUploadFile = new TrackDataUploadFile();
        dataUploadFile.upload_uid = upload_uid;//发送者uid
        dataUploadFile.status = isSuccess ? "0" : "1";//结果码 0=成功，1=失败
        dataUploadFile.errmsg = errmsg;//错误信息
        dataUploadFile.mediatype = mediatype;//介质类型
        dataUploadFile.fsize = fsize;//文件大小
        Trackers.sendTrackData(dataUploadFile);
    }
}
