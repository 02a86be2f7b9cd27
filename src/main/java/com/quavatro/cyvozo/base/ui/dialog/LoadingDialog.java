package com.quavatro.cyvozo.base.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message, shown while a request runs; setMessage, show,
 * dismiss and isShowing are the platform dialog's.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }
}
