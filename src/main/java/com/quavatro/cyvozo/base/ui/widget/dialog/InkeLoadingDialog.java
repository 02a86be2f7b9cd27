/*
 * Centered loading dialog in the CommonDialog style; its content is inflated in onCreate.
 * showLoading and dismissLoading do nothing if the dialog is already in the target state. They
 * check the Activity behind the dialog's context before acting, and they return this so calls can
 * be chained.
 */
package com.quavatro.cyvozo.base.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.widget.InkeLoadingView;

public class InkeLoadingDialog extends Dialog {

    private InkeLoadingView loading;
    /**
     * This defaults to true; the two-argument constructor sets it before init applies it.
     */
    private boolean canceledOnTouchOutside = true;

    public InkeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        init();
    }

    public InkeLoadingDialog(Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.CommonDialog);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        init();
    }

    public static InkeLoadingDialog buildInkeLoadingDialog(Context context) {
        return new InkeLoadingDialog(context);
    }

    public static InkeLoadingDialog buildInkeLoadingDialog(Context context, boolean canceledOnTouchOutside) {
        return new InkeLoadingDialog(context, canceledOnTouchOutside);
    }

    /**
     * This runs from the constructors, before onCreate, so the window gravity and cancel rules are
     * set before the first show.
     */
    private void init() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is null because the view becomes the window's whole content.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_inke_loading, null);
        loading = (InkeLoadingView) v.findViewById(R.id.loading);
        getWindow().setContentView(v);
    }

    public InkeLoadingDialog showLoading() {

        // Showing needs the base context to be an Activity that is neither finishing nor
        // destroyed; otherwise nothing happens.
        if (!isShowing()) {
            // A Dialog built with a theme wraps the given context, so getBaseContext unwraps that
            // one layer; getContext must be a ContextWrapper for the cast to succeed.
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                if (!((Activity) ctx).isFinishing()) {
                    // isDestroyed exists only from API 17, so older versions check isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) ctx).isDestroyed()) {
                            show();
                        }
                    } else {
                        show();
                    }
                }
            }
        }

        return this;
    }

    public InkeLoadingDialog dismissLoading() {

        if (isShowing()) {
            Context ctx = ((ContextWrapper) getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                // Dismissal is skipped while the Activity is finishing or destroyed.
                if (!((Activity) ctx).isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) ctx).isDestroyed()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            } else {
                // With a non-Activity base context, dismissal goes ahead without checks, so a
                // dialog opened by a plain show() call can still be closed.
                dismiss();
            }
        }
        return this;
    }
}
