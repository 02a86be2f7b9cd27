package com.quavatro.cyvozo.business.audio.campaign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.business.audio.room.banner.bottompanel.BottomSheetDialog;

public class CampaignUrlHandler {
    private static final String TAG = "CampaignUrlHandler";

    public static BottomSheetDialog handleUrl(Context ct, String url, CampaignPanelView.OnOpenPrinoLiaListener listener) {
        Log.i(TAG, "handle url = " + url);
        // A null or empty url returns null and builds no dialog, so callers must check the result
        // before showing it.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return CampaignPanelView.createCampaignDialog(ct, url, listener);
    }
}
