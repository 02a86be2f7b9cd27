/*
 * A CommonDialog that shows the view_login_loading layout, which the constructor sets after the
 * base dialog is built; the passed context is kept in a field.
 */
package com.pelvonia.amino.login.viewmodel;

import android.content.Context;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.ixvivo.starstar.R;

public class PhoneLoginDialog extends CommonDialog {
    private Context context;

    public PhoneLoginDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.view_login_loading);
    }
}
