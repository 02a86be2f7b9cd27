/*
 * Static helpers that each build one dialog (alert, declare, input, two-button or one-button), set
 * it up from the arguments and show it at once. Most return silently on a null context and catch
 * any exception from show, printing it instead of passing it on, so the caller never learns that
 * nothing appeared. The create variants also return the dialog they showed, so the caller can keep
 * it and dismiss it later. No state is kept between calls; every call makes a new dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.ColorInt;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDeclareDialog;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.dialog.InputDialog;

import app.navigation2.ActivityLauncher;
import app.base.AppContext;

public class DialogHelper {

    /**
     * Delegates with cancelable fixed to true, so a tap outside closes this alert.
     */
    public static void showAlert(Context context,
                                 String title, // 标题
                                 String msg, // 内容提示
                                 String cancelTxt, // 取消按钮txt
                                 String confirmTxt, // 确定按钮txt ,
                                 InkeAlertDialog.OnAlertButtonClickListener listener // 回调函数

    ) {
        showCancelableAlert(context, title, msg, true, cancelTxt, confirmTxt, listener);
    }

    /**
     * cancelable only feeds setCanceledOnTouchOutside. The left button carries cancelTxt and the
     * right button carries confirmTxt, and both clicks go to the one listener.
     */
    public static void showCancelableAlert(Context context,
                                           String title, // 标题
                                           String msg, // 内容提示
                                           boolean cancelable,
                                           String cancelTxt, // 取消按钮txt
                                           String confirmTxt, // 确定按钮txt
                                           InkeAlertDialog.OnAlertButtonClickListener listener // 回调函数

    ) {
        // With a null context nothing is built or shown, and the listener is never called.
        if (context == null) {
            return;
        }

        InkeAlertDialog alert =
                new InkeAlertDialog(context);

        alert.setTitle(title);
        alert.setContent(msg);
        alert.setLeftText(cancelTxt);
        alert.setRightText(confirmTxt);
        alert.setOnBtnClickListener(listener);
        // The close icon is hidden, leaving the two buttons, plus an outside tap when cancelable,
        // to close the alert.
        alert.setCloseVisible(false);
        alert.setCanceledOnTouchOutside(cancelable);
        // Any Exception from show is printed and dropped, so the method returns normally even when
        // no dialog appeared.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAlert, but it also sets the colour of each button text; cancelable is fixed to
     * true.
     */
    public static void showColoredAlert(Context context,
                                        String title, // 标题
                                        String msg, // 内容提示
                                        String cancelTxt, // 取消按钮txt
                                        String confirmTxt, // 确定按钮txt
                                        @ColorInt int cancelTxtColor,
                                        @ColorInt int confirmTxtColor,
                                        InkeAlertDialog.OnAlertButtonClickListener listener // 回调函数

    ) {
        showCancelableColoredAlert(context, title, msg, true, cancelTxt, confirmTxt, cancelTxtColor, confirmTxtColor, listener);
    }

    public static void showCancelableColoredAlert(Context context,
                                                  String title, // 标题
                                                  String msg, // 内容提示
                                                  boolean cancelable,
                                                  String cancelTxt, // 取消按钮txt
                                                  String confirmTxt, // 确定按钮txt
                                                  @ColorInt int cancelTxtColor,
                                                  @ColorInt int confirmTxtColor,
                                                  InkeAlertDialog.OnAlertButtonClickListener listener // 回调函数

    ) {
        if (context == null) {
            return;
        }

        InkeAlertDialog alert =
                new InkeAlertDialog(context);

        alert.setTitle(title);
        alert.setContent(msg);
        alert.setLeftText(cancelTxt);
        alert.setRightText(confirmTxt);
        // The colours follow the same left/right split as the texts: cancelTxtColor goes to the
        // left button and confirmTxtColor to the right one.
        alert.setLeftTextColor(cancelTxtColor);
        alert.setRightTextColor(confirmTxtColor);
        alert.setOnBtnClickListener(listener);
        alert.setCloseVisible(false);
        alert.setCanceledOnTouchOutside(cancelable);
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This guard checks content, not context: a null content shows nothing, and a null context is
     * passed on unchecked to the dialog constructor.
     */
    public static void showDeclareDialog(Context context, String title, String content) {
        if (content == null) {
            return;
        }
        InkeDeclareDialog alert = new InkeDeclareDialog(context);

        alert.setTitle(title);
        alert.setContent(content);
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * maxCount caps the input length and lines sets the line count. There is no null-context
     * check, and show is called outside any try block, so a failure there reaches the caller.
     */
    public static void showInputDialog(
            Context context,

            String title, // 标题
            int maxCount, // 内容最大字数
            String withText, // 内容
            String tip,
            int lines,//最大行数

            InputDialog.OnEditListener editListener // 回调函数
    ) {
        InputDialog inputDialog = new InputDialog(context);

        inputDialog.setTitle(title);
        inputDialog.setMaxLength(maxCount);
        inputDialog.setLines(lines);
        inputDialog.setText(withText);
        inputDialog.setTip(tip);
        inputDialog.setOnEditListener(editListener);
        inputDialog.show();
    }

    /**
     * Differs from showInputDialog only in passing showCountAlways on to the dialog; no cancel
     * setting is applied here.
     */
    public static void showCancelableInputDialog(
            Context context,

            String title, // 标题
            int maxCount, // 内容最大字数
            String withText, // 内容
            String tip,
            int lines,//最大行数
            boolean showCountAlways,
            InputDialog.OnEditListener editListener // 回调函数
    ) {
        InputDialog inputDialog = new InputDialog(context);

        inputDialog.setTitle(title);
        inputDialog.setMaxLength(maxCount);
        inputDialog.setShowCountAlways(showCountAlways);
        inputDialog.setLines(lines);
        inputDialog.setText(withText);
        inputDialog.setTip(tip);
        inputDialog.setOnEditListener(editListener);
        inputDialog.show();
    }


    /**
     * Two-button dialog whose title comes from a string resource. Confirm opens a fixed web
     * address with ACTION_VIEW, and cancel only dismisses.
     */
    public static void showWeixinDialog(final Context context, String msg) {
        if (context == null) {
            return;
        }
        showTwoButtonDialog(
                context,
                AppContext.getString(R.string.mo),
                msg,
                new InkeDialogTwoButton.TwoButtonListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        Uri uri = Uri.parse("http://weixin.qq.com");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // ActivityNotFoundException is caught and printed, so a device with no
                        // handler for the address still reaches the dismiss below.
                        try {
                            ActivityLauncher.startActivitySafely(context, it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed whether or not the launch succeeded.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Button texts are left at the dialog's own defaults. The listener gets the dialog in each
     * callback; showWeixinDialog's listener calls dismiss itself in both.
     */
    public static void showTwoButtonDialog(final Context context, final String title, final String msg, final InkeDialogTwoButton.TwoButtonListener listener) {
        if (context == null) {
            return;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setContentText(msg);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showTwoButtonDialog, but it also overrides the cancel and confirm button texts.
     */
    public static void showTwoButtonDialogTexts(final Context context, final String title, final String msg, final String cancel, final String confirm, final InkeDialogTwoButton.TwoButtonListener listener) {
        if (context == null) {
            return;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setContentText(msg);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title hidden; only the confirm text colour is set. Returns null on a null context, and
     * otherwise the shown dialog, so the caller can hold it and dismiss it later.
     */
    public static Dialog createTwoButtonDialog(final Context context, final String msg, int confirmTxtColor, final InkeDialogTwoButton.TwoButtonListener listener) {
        if (context == null) {
            return null;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.hideTitle();
        dialog.setContentText(msg);
        dialog.setConfirmTextColor(confirmTxtColor);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is returned even when show threw, so a non-null return does not prove it is
        // on screen.
        return dialog;
    }

    /**
     * Like createTwoButtonDialog, but it sets both button texts instead of a confirm colour; it
     * returns null on a null context.
     */
    public static Dialog createTwoButtonDialogTexts(final Context context, final String msg, final String cancel, final String confirm, final InkeDialogTwoButton.TwoButtonListener listener) {
        if (context == null) {
            return null;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.hideTitle();
        dialog.setContentText(msg);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * content is a CharSequence, so styled text can be passed straight through. Returns null on a
     * null context, and otherwise the dialog after attempting to show it.
     */
    public static InkeDialogOneButton createOneButtonDialog(final Context context, String title, CharSequence content, String text, InkeDialogOneButton.ConfirmListener confirmListener) {
        if (context == null) {
            return null;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setButtonText(text);
        dialog.setOnConfirmListener(confirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Only the content is set: there is no title, no button text and no listener, so the button
     * does only what the dialog does by default.
     */
    public static void showOneButtonDialog(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setContent(msg);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showOneButtonDialog, but it adds a confirm listener; the title and button text stay at
     * the dialog's defaults.
     */
    public static void showOneButtonListener(final Context context, final String msg, InkeDialogOneButton.ConfirmListener confirmListener) {
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setContent(msg);
        dialog.setOnConfirmListener(confirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showOneButtonDialogOptions(final Context context, final String title, final boolean lineleft, final String msg, final String btn, InkeDialogOneButton.ConfirmListener confirmListener) {
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        // With lineleft true, the divider is hidden and the content is left-aligned; with false,
        // both keep the dialog's defaults.
        if (lineleft) {
            dialog.hideDivider();
            dialog.alignContentLeft();
        }
        dialog.setContent(msg);
        dialog.setButtonText(btn);
        dialog.setOnConfirmListener(confirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is hidden and only the button text gets btncolor; the content colour is left
     * unchanged.
     */
    public static void showOneButtonColorDialog(final Context context, final String msg, final String btn, @ColorInt int btncolor, InkeDialogOneButton.ConfirmListener confirmListener) {
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.hideTitle();
        dialog.setContent(msg);
        dialog.setButtonText(btn);
        dialog.setButtonTextColor(btncolor);
        dialog.setOnConfirmListener(confirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showOneButtonColorDialog without the button colour: hidden title, custom button text
     * and a confirm listener.
     */
    public static void showOneButtonConfirmDialog(final Context context, final String msg, final String btn, InkeDialogOneButton.ConfirmListener confirmListener) {
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.hideTitle();
        dialog.setContent(msg);
        dialog.setButtonText(btn);
        dialog.setOnConfirmListener(confirmListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
