/*
 * Answer card dialog with close, start-answer and cancel buttons, closable by tapping outside or
 * pressing back. Close only dismisses. Start-answer and cancel pass the dialog to the listener
 * from setOnBtnClickListener, which must be set before either is tapped.
 */
package com.pelvonia.amino.mine.dialog;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.ixvivo.starstar.R;

public class InvitaionAnswerCardDialog extends CommonDialog {

    private OnBtnClickListener mOnBtnClickListener;

    public InvitaionAnswerCardDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_answer_card);
        // Binding must follow setContentView, because the click targets are looked up among the
        // views of that layout.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.iv_start_answer)
    public void onClickConfirm() {
        mOnBtnClickListener.onRightBtnClick(this);
    }

    @OnClick(R.id.iv_cancel)
    public void onClickCancel() {
        mOnBtnClickListener.onLeftBtnClick(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener mOnBtnClickListener) {
        this.mOnBtnClickListener = mOnBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(InvitaionAnswerCardDialog dialog);

        void onRightBtnClick(InvitaionAnswerCardDialog dialog);
    }
}
