/*
 * Decides whether to prompt the user to turn on push notifications, using two shared preference
 * keys. "NeedGuidePush" is a one-shot flag that the first check consumes. "TriggerType" remembers
 * which guide type consumed it, so the IM chat list banner keeps showing on later checks. Nothing
 * is shown once notifications are enabled. GuideIMChatTopView clears TriggerType through
 * resetTriggerType after any click, which ends the banner until the flag is set again.
 */
package com.quavatro.cyvozo.business.push.guide;

import android.content.Context;

import com.quavatro.cyvozo.business.push.guide.dialog.GuideNoticeDialogActivity;
import com.quavatro.cyvozo.business.push.guide.view.GuideIMChatTopView;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPush;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPushGuidePop;
import com.quavatro.cyvozo.tracker.Trackers;

import app.base.AppContext;
import app.storage.AppPreferences;
import com.quavatro.cyvozo.push.InkePushManage;

public class PushGuideManager {

    public enum GuideType {
        FEEDSENTSUCCESS(1), IMCHATLIST(2);

        /**
         * The number is what gets stored under "TriggerType"; 0 means none.
         */
        public int type;

        GuideType(int type) {
            this.type = type;
        }
    }

    public static GuideIMChatTopView createTopView(Context context, GuideIMChatTopView.Listener2 listener) {
        return new GuideIMChatTopView(context, listener);
    }

    public static boolean shouldShowGuide(final GuideType type) {
        // This returns early, before any preference write, so the one-shot flag survives until a
        // check runs while notifications are off.
        if (InkePushManage.isNotificationEnabled(AppContext.getContext())) return false;

        boolean needGuide = AppPreferences.getInstance().getBoolean("NeedGuidePush", false);

        boolean isVaild = true;
        switch (type) {
            case IMCHATLIST: {
                int triggerType = AppPreferences.getInstance().getInt("TriggerType", 0);
                // The banner is valid on the first check after the flag is set, and again on any
                // later check while TriggerType still holds 2 from that first check.
                if (needGuide || triggerType == GuideType.IMCHATLIST.type) {
                    Trackers.getInstance().sendTrackData(new TrackMessPush());
                } else {
                    isVaild = false;
                }
                break;
            }
            case FEEDSENTSUCCESS:
                if (needGuide) {
                    GuideNoticeDialogActivity.start(AppContext.getContext());
                    // This writes 0, but the write further down puts 1 there once the flag is
                    // consumed, so TriggerType ends as 1, not 2, and the chat list banner stays
                    // hidden.
                    resetTriggerType();
                    Trackers.getInstance().sendTrackData(new TrackPushGuidePop());
                } else {
                    isVaild = false;
                }
                break;
            default:
                isVaild = false;
        }
        // Consuming the flag stores the caller's type. Example: NeedGuidePush true and IMCHATLIST
        // leaves TriggerType 2 and the flag false, so the next IMCHATLIST check passes through the
        // TriggerType test.
        if (needGuide) {
            AppPreferences.getInstance().putInt("TriggerType", type.type);
            AppPreferences.getInstance().putBoolean("NeedGuidePush", false);
            AppPreferences.getInstance().apply();
        }
        return isVaild;
    }

    public static void resetTriggerType() {
        AppPreferences.getInstance().putInt("TriggerType", 0);
        AppPreferences.getInstance().apply();
    }
}
