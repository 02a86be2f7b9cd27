/*
 * Shows a minor-protection protocol dialog and records, in a boolean preference keyed by user id
 * and app channel, that the user cancelled it. showTeenagerProtocol re-reads that flag on every
 * call and skips the dialog once it is set, unless isForbidClick is true. It returns early if its
 * own dialog is already visible. Otherwise it builds a new dialog: confirm opens phone binding or
 * real-name certification, the link opens the minor agreement web page, and cancel calls markShown
 * and then dismissDialog. The singleton's dialog field is the state these methods share.
 */
package app.adult.verify.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.user.safety.ui.TeenagerProtocolDialog;

import app.audio.club.link.DialogUtils;
import app.common.channel.AppChannelUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.login.UserSessionManager;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;

public class TeenagerProtocolHelper {
    /**
     * Cached copy of the stored flag; loadShowState refreshes it before each show decision.
     */
    public boolean isShown = false;
    /**
     * The dialog this helper currently owns, or null; dismissDialog resets it.
     */
    public Dialog dialog = null;
    public static boolean sShowing = false;

    public TeenagerProtocolHelper() {

    }

    public static class Holder {
        public static final TeenagerProtocolHelper INSTANCE = new TeenagerProtocolHelper();

        public static TeenagerProtocolHelper get() {
            return INSTANCE;
        }
    }

    public static TeenagerProtocolHelper getInstance() {
        return TeenagerProtocolHelper.Holder.get();
    }

    public void dismissDialog() {
        if (dialog == null) {
            return;
        }

        // Any exception from dismiss is only logged, so the field is still reset below.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }

        dialog = null;
    }

    public final void loadShowState(Context context) {
        isShown = PreferenceStore.ofBoolean(buildPreferenceKey(context), false).get();
        logDebug("mIsShow:" + isShown);
    }

    /**
     * Joins a fixed prefix, the current uid and the channel with no separator, so the flag is kept
     * separately for each user and channel.
     */
    public final String buildPreferenceKey(Context context) {
        return "sp_adult_verify_mark"
                + UserSessionManager.getInstance().getUid()
                + AppChannelUtils.getChannel(context);
    }

    /**
     * Returns true when a dialog is showing after the call, whether new or already open. Returns
     * false when activity is null, or when the flag is set and isForbidClick is false.
     */
    public boolean showTeenagerProtocol(boolean bindPhone, boolean isForbidClick, Activity activity,final DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            logDebug("showTeenagerProtocol activity == null");
            return false;
        }
        loadShowState(activity);
        logDebug("showTeenagerProtocol mIsShow:" + isShown);
        // With isForbidClick true the stored flag is ignored, so the dialog is offered on every
        // call.
        if (!isForbidClick && isShown) {
            return false;
        }
        // Prevents stacking a second dialog; the caller's dismiss listener from this call is not
        // attached in that case.
        if (dialog != null && dialog.isShowing()) {
            logDebug("showTeenagerProtocol mDialog.isShowing()");
            return true;
        }

        final TeenagerProtocolDialog teenProtocolDialog = new TeenagerProtocolDialog(activity, isForbidClick);
        teenProtocolDialog.setContentText(activity.getResources().getString(R.string.teenager_protocol_content));
        teenProtocolDialog.setLinkText(activity.getResources().getString(R.string.teenager_protocol_link));
        teenProtocolDialog.setCancelText(activity.getResources().getString(R.string.teenager_protocol_cancel));
        teenProtocolDialog.setConfirmText(activity.getResources().getString(R.string.teenager_protocol_confirm));
        teenProtocolDialog.setOnBtnClickListener(new TeenagerProtocolDialog.OnBtnClickListener() {
            @Override
            public void onCancel(TeenagerProtocolDialog dialog) {
                // Only cancel persists the flag; confirm neither sets it nor dismisses the dialog,
                // so a later call can show it again.
                markShown(dialog.getContext());
                dialog.dismiss();
                // After the dialog is closed, dismissDialog drops the helper's reference to it,
                // which lets the next call build a fresh one.
                dismissDialog();
            }

            @Override
            public void onConfirm(TeenagerProtocolDialog dialog) {
                if (bindPhone) {
                    // bindPhone selects the account-binding flow tagged "CREATE_ROOM_PHONE_BIND";
                    // otherwise real-name certification opens.
                    ServiceLocator.get(LoginCallback.class).onAccountBound(dialog.getContext(), "CREATE_ROOM_PHONE_BIND");
                } else {
                    DMGT.openRealNameCertificate(dialog.getContext());
                }
            }
        });
        teenProtocolDialog.setOnLinkClickListener(view -> {
            WebKitParam webParam = new WebKitParam(H5Url.MINOR_AGREEMENT.getUrl());
            InKeWebActivity.openLink(view.getContext(), webParam);
        });
        // The caller's listener runs on any dismissal, including the cancel path above.
        teenProtocolDialog.setOnDismissListener(onDismissListener);
        // Stored before showing, so a repeat call reaches the isShowing check instead of creating
        // another dialog.
        dialog = teenProtocolDialog;
        DialogUtils.showDialog(dialog);
        return true;
    }

    public void markShown(Context context) {
        isShown = true;
        // Writes true under the same key that loadShowState reads.
        PreferenceStore.ofBoolean(buildPreferenceKey(context), false).set(isShown);
        logDebug("mIsShow:" + isShown);
    }

    public final void logDebug(String msg) {
        IKLog.d("UserSafetyProtocol", msg);
    }
}
