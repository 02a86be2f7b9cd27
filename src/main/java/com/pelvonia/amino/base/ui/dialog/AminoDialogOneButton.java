/*
 * Shows a single-button dialog built from the dialog_star_tip_onebutton layout, which the back key
 * or an outside tap can cancel. The constructor inflates the layout and looks up the title,
 * content and button views, so every setter may be called right after construction. A tap on the
 * confirm button is reported to VdsAgent, then handed to the OnConfirmListener if one is set;
 * otherwise the dialog dismisses itself.
 */
package com.pelvonia.amino.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class AminoDialogOneButton extends CommonDialog implements View.OnClickListener {

    protected TextView txt_title;
    protected TextView txt_content;
    protected Button btn_confirm;

    protected OnConfirmListener mOnConfirmListener;

    public AminoDialogOneButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_star_tip_onebutton);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        txt_title = findViewById(R.id.tv_title);
        txt_content = findViewById(R.id.txt_content);
        btn_confirm = findViewById(R.id.btn_confirm);

        // Registers this dialog as the click handler, so taps on the button reach onClick below.
        btn_confirm.setOnClickListener(this);

    }

    public static AminoDialogOneButton newInstance(Context context) {
        return new AminoDialogOneButton(context);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        // An empty or null string hides the content view rather than showing blank text; a later
        // non-empty call makes it visible again.
        if (TextUtils.isEmpty(content)) {
            txt_content.setVisibility(View.GONE);
        } else {
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setText(content);
        }
    }

    public void setBtnText(String btnText) {
        btn_confirm.setText(btnText);
    }

    public void setRightBtnTextColor(int color) {
        btn_confirm.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_confirm) {
            // Once a listener is set, it owns dismissal: the dialog stays open unless the listener
            // closes it.
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Unlike the String overload, this never changes visibility, so after an empty String call the
     * spanned text stays hidden.
     */
    public void setContent(Spanned content) {
        txt_content.setText(content);
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

}
