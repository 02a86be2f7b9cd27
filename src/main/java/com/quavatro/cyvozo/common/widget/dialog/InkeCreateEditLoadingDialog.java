/*
 * Shows a loading layout in a dialog with the default theme. The content is inflated and set on
 * the window in onCreate, which Dialog runs when the dialog is first created or shown, not in the
 * constructor.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

public class InkeCreateEditLoadingDialog extends Dialog {

    /**
     * The constructor is protected, so only subclasses or code in the same package can create this
     * dialog.
     */
    protected InkeCreateEditLoadingDialog(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ex, null);
        InkeLoadingView loadingView = (InkeLoadingView) contentView.findViewById(R.id.loading);
        ImageView ivSuccessful = (ImageView) contentView.findViewById(R.id.iv_save_successful);
        ImageView ivFailed = (ImageView) contentView.findViewById(R.id.iv_save_failed);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        getWindow().setContentView(contentView);
    }
}
