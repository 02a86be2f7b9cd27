/*
 * Wraps a themed dialog around the ik_log_upload_dialog layout and offers three setters: one for
 * the progress line, one for the result text and one that hides the loading image. Callers drive
 * it step by step.
 */
package com.quavatro.cyvozo.log.upload.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;

/**
 * Shows a log upload's progress and, when it is done, where the logs can be downloaded.
 */
public class IKLogUploadDialog extends Dialog {

    private final TextView contentText;
    private final TextView progressText;
    private final ImageView loadingImage;

    public IKLogUploadDialog(Context context) {
        this(context, R.style.UploadDialog);
    }

    public IKLogUploadDialog(Context context, int themeId) {
        super(context, themeId);
        // The layout must be set before the three findViewById calls, or they would find nothing.
        setContentView(R.layout.ik_log_upload_dialog);
        contentText = (TextView) findViewById(R.id.dialog_log_upload_content);
        progressText = (TextView) findViewById(R.id.dialog_log_upload_progress);
        loadingImage = (ImageView) findViewById(R.id.dialog_log_upload_iv);
    }

    public void setStatusText(String text) {
        progressText.setText(text);
    }

    public void setResultText(String text) {
        contentText.setText(text);
    }

    public void hideProgress() {
        loadingImage.setVisibility(View.GONE);
    }
}
