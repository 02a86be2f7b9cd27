/*
 * A bottom-sheet dialog with an action label and a cancel label; tapping cancel just dismisses it,
 * while a caller-supplied listener runs when the action label is tapped and the dialog then closes
 * itself.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;

public class UserCancelDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {
    public TextView actionText;

    public UserCancelDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc;
    }

    @Override
    public void configureDialog() {
        super.configureDialog();
    }

    @Override
    public void initViews() {
        // actionText is assigned only here, so setOnClickListener must not be called before
        // initViews has run, or the field is still null.
        actionText = (TextView)findViewById(R.id.txt_action);
        View cancel = findViewById(R.id.txt_cancel);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cancel) {
            dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored and leaves any earlier action handler in place.
        if(listener!=null){
            final View.OnClickListener actionListener = listener;
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's handler runs first, then the dialog dismisses, so the handler
                    // still sees the dialog's views intact.
                    actionListener.onClick(v);
                    dismiss();
                }
            });
        }
    }
}
