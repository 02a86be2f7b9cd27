/*
 * Forwards send-gift success and failure events, with their JSON payload, to UMengTrackUtil for
 * upload.
 */
package com.cyvozo.gift.util;

import com.quavatro.cyvozo.business.audio.util.UMengTrackUtil;

import org.json.JSONObject;

public class SendGiftTrackers {

    public static void sendSendGiftSuccessLog(JSONObject json) {
        UMengTrackUtil.uploadSendGiftSuccess(json);
    }


    public static void sendSendGiftFailureLog(JSONObject json, String id, String msg) {
        UMengTrackUtil.uploadSendGiftFailure(json, id, msg);

    }
}
