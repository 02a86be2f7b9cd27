/*
 * Static helpers that build and show the app's one-button, two-button and update dialogs. Each
 * helper returns silently on a null context and fills a newly created dialog from its arguments.
 * It then shows the dialog through the GrowingIO VdsAgent wrapper inside a try block, so a failure
 * to show is printed rather than thrown. The two update variants differ in cancelability and
 * close-icon visibility. backKeyListener is shared state, attached by the basic one-button dialog
 * to swallow back presses.
 */
package com.pelvonia.amino.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.ColorInt;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelvonia.amino.base.ui.dialog.AminoDialogOneButton;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Dialog工具类
 */
public class DialogUtil {
    /**
     * 一个按钮的dialog
     */
    public static void showOneButtonDialog(Context context, String title, String message, String confirmBtnText, AminoDialogOneButton.OnConfirmListener listener) {
        if (context == null)
            return;
        AminoDialogOneButton dialog = new AminoDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmText(confirmBtnText);
        // Outside touches are disabled and backKeyListener swallows the first back press, so
        // neither one dismisses this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnConfirmListener(listener);
        dialog.setOnKeyListener(backKeyListener);
        try {
            // Showing can throw, for example when the context is an Activity that is already
            // finishing; the exception is printed and the method still returns normally.
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一个按钮的dialog
     */
    public static void showUpdateDialog(Context context, String des, String subDes, String leftText, String rightText, UpdatDialog.OnDialogBtnClickListener listener) {
        // Always non-cancelable on outside touch; the close icon is the dismiss path that
        // UpdatDialog handles itself.
        showUpdateDialogInternal(context, des, subDes, false, leftText, rightText, listener);
    }

    private static void showUpdateDialogInternal(Context context, String des, String subDes,
                                                 boolean cancelable, String leftText, String rightText,
                                                 UpdatDialog.OnDialogBtnClickListener listener) {
        if (context == null) {
            return;
        }
        // Unlike the colored variant, this dialog shows the close icon and fills the description
        // list from subDes.
        UpdatDialog dialog = new UpdatDialog(context);
        dialog.setTitle(des);
        dialog.setRightButtonText(rightText);
        dialog.setOnBtnClickListener(listener);
        dialog.setCloseVisible(true);
        dialog.setCanceledOnTouchOutside(cancelable);
        // subDes must be non-null, because setDescription calls replace on it before the try
        // block, so a null would throw out of this method.
        dialog.setDescription(context, subDes);
        try {
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 两个按钮的dialog
     */
    public static void showTwoButtonDialog(Context context, String title, String message, boolean canceledOnTouchOutside, String cancelBtnText, String confirmBtnText, AminoDialogTwoButton.OnDialogBtnClickListener listener) {
        if (context == null)
            return;
        AminoDialogTwoButton dialog = new AminoDialogTwoButton(context);
        // A null or empty title hides the title view instead of leaving an empty header.
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setLeftButtonText(cancelBtnText);
        dialog.setRightButtonText(confirmBtnText);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Both buttons are given the same color resource.
        dialog.setRightButtonColor(R.color.amino_ui_base_color_1004);
        dialog.setLeftButtonColor(R.color.amino_ui_base_color_1004);
        dialog.setOnBtnClickListener(listener);
        try {
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一个按钮的dialog (展示带有超链接的文本)
     */
    public static void showOneButtonDialogWithHtml(Context context, String title, String message, boolean canceledOnTouchOutside,
                                                   String confirmBtnText, AminoDialogOneButton.OnConfirmListener listener) {
        if (context == null)
            return;
        AminoDialogOneButton dialog = new AminoDialogOneButton(context);
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        // message is parsed as HTML, so markup such as <a> or <b> becomes styled text, and a
        // literal '<' or '&' in plain text must be escaped.
        dialog.setMessageText(Html.fromHtml(message));
        dialog.setConfirmText(confirmBtnText);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setConfirmTextColor(R.color.amino_ui_base_color_1004);
        dialog.setOnConfirmListener(listener);
        try {
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一个按钮的dialog_1
     */
    public static void showColoredUpdateDialog(Context context, String des, String subDes, String leftText, String rightText, @ColorInt int leftColor, @ColorInt int rightColor, UpdatDialog.OnDialogBtnClickListener listener) {
        // Passes cancelable = true, so an outside touch closes this variant, which also hides the
        // close icon.
        showColoredUpdateDialogInternal(context, des, subDes, true, leftText, rightText, leftColor, rightColor, listener);
    }

    public static void showColoredUpdateDialogInternal(Context context,
                                                       String des,
                                                       String subDes,
                                                       boolean cancelable,
                                                       String leftText,
                                                       String rightText,
                                                       @ColorInt int leftColor,
                                                       @ColorInt int rightColor,
                                                       UpdatDialog.OnDialogBtnClickListener listener) {
        if (context == null)
            return;
        UpdatDialog dialog = new UpdatDialog(context);
        dialog.setTitle(des);
        dialog.setSubTitle(subDes);
        dialog.setLeftButtonText(leftText);
        dialog.setRightButtonText(rightText);
        // Colors are raw @ColorInt values, not resource ids; passing -1 leaves that button's
        // current text color unchanged (see UpdatDialog).
        dialog.setLeftButtonColor(leftColor);
        dialog.setRightButtonColor(rightColor);
        dialog.setOnBtnClickListener(listener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(cancelable);
        try {
            VdsAgent.showDialog((Dialog) dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 屏蔽弹窗显示过程中 点击回退按钮销毁改界面
     */
    public static final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the event, so back key events with a repeat count of 0 never
            // reach the dialog's default handling and do not close it; auto-repeated events fall
            // through.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };


}
