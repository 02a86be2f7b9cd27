/*
 * Logs every URL it is given and returns null for a null or empty one, so callers must null-check
 * the result. Any other URL goes to CampaignPanelView.createDialog, which builds the bottom-sheet
 * dialog.
 */
package com.quavatro.cyvozo.business.audio.campaign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;

public class CampaignUrlHandler {
    private static final String TAG = "CampaignUrlHandler";

    public static IkBottomSheetDialog handleUrl(Context ct, String url, CampaignPanelView.OpenPrinoLiaListener listener) {
        Log.i(TAG, "handle url = " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return CampaignPanelView.createDialog(ct, url, listener);
    }
}
