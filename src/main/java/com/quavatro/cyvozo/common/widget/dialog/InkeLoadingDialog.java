/*
 * A centered loading-spinner dialog whose content is inflated in onCreate. showSafely and
 * dismissSafely guard show and dismiss by checking the Activity behind the dialog's context. They
 * skip the call when that Activity is finishing or, on API 17 and later, destroyed.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import com.quavatro.cyvozo.common.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.quavatro.cyvozo.common.widget.InkeLoadingView;

public class InkeLoadingDialog extends Dialog {
    /**
     * This flag only controls whether touching outside cancels the dialog, and initWindow reads it
     * once from the constructor. Cancelling with the back key is always enabled, because
     * initWindow passes true to setCancelable.
     */
    public boolean cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_inke_loading, null);
        InkeLoadingView loadingView = (InkeLoadingView) contentView.findViewById(R.id.loading);
        getWindow().setContentView(contentView);
    }

    public static InkeLoadingDialog create(Context context, boolean cancelable) {
        return new InkeLoadingDialog(context, cancelable);
    }

    public InkeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.cancelable = true;
        initWindow();
    }

    public InkeLoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.CommonDialog);
        this.cancelable = true;
        this.cancelable = cancelable;
        initWindow();
    }

    public final void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(this.cancelable);
    }

    public InkeLoadingDialog showSafely() {
        if (!isShowing()) {
            // A Dialog built with a theme wraps its context in a ContextThemeWrapper, so
            // getBaseContext returns the context that was passed to the constructor. The dialog is
            // shown only when that context is an Activity; any other context leaves it hidden.
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing()) {
                    return this;
                }
                // Activity.isDestroyed exists only from API 17, so older devices rely on the
                // isFinishing check alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity.isDestroyed()) {
                        return this;
                    }
                    show();
                    return this;
                }
                show();
            }
        }
        return this;
    }

    public InkeLoadingDialog dismissSafely() {
        if (isShowing()) {
            // Uses the same base-context lookup as showSafely.
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (activity.isFinishing()) {
                    // A finishing Activity still gets dismiss called, unless it is already
                    // destroyed, so the window is removed while the Activity is going away.
                    if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
                        dismiss();
                    }
                    return this;
                }
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity.isDestroyed()) {
                        return this;
                    }
                    dismiss();
                    return this;
                }
                dismiss();
            } else {
                dismiss();
            }
        }
        return this;
    }
}
