/*
 * Static helpers that build, configure and show one- and two-button dialogs from two dialog
 * families: the Amino ones with an optional title and tap-outside control, and the Inke ones,
 * including InkeAlertDialog without a close button. Every helper returns immediately, or returns
 * null, when the context is null, and wraps show() in a try/catch that only prints the stack
 * trace, so a failed show never reaches the caller. Helpers that return the dialog return it even
 * if showing failed. showInstallWXDialog builds on showTipDialog to offer a link to an external
 * download page.
 */
package com.pelvonia.amino.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.dialog.AminoDialogOneButton;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;

public class DialogUtil {
    /**
     * 展示2个按钮的提示框
     *
     * @param context     所属的activity的上下文
     * @param title       标题
     * @param tip         提示
     * @param canCanCal   是否点击取消
     * @param nagtiveBtn  左边按钮
     * @param PositiveBtn 右边按钮
     * @param listener    事件监听
     */
    public static void showIOSTwoAlertDialog(Context context, String title, String tip,
                                             boolean canCanCal, String nagtiveBtn, String PositiveBtn, AminoDialogTwoButton.OnDialogBtnClickListener listener) {
        // A null context makes the call a no-op, so no dialog is created and the listener is never
        // called.
        if (context == null) {
            return;
        }
        AminoDialogTwoButton dialog = new AminoDialogTwoButton(context);

        // An empty or null title hides the title area instead of showing a blank heading.
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        // canCanCal only controls dismissal by touching outside the dialog; both buttons get the
        // same base colour resource.
        dialog.setCanceledOnTouchOutside(canCanCal);
        dialog.setRightBtnTextColor(R.color.amino_ui_base_color_1004);
        dialog.setLeftBtnTextColor(R.color.amino_ui_base_color_1004);
        dialog.setOnBtnClickListener(listener);
        // Any exception from show() is printed and swallowed, so the caller gets no signal that
        // the dialog failed to appear.
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }


    }

    /**
     * 展示2个按钮的提示框
     *
     * @param context     所属的activity的上下文
     * @param title       标题
     * @param tip         提示
     * @param canCanCal   是否点击取消
     * @param nagtiveBtn  左边按钮
     * @param PositiveBtn 右边按钮
     * @param listener    事件监听
     */
    public static void showIOSTwoAlertDialogWithColor(Context context, String title, String tip,
                                                      boolean canCanCal, String nagtiveBtn, String PositiveBtn, int PositiveBtnColor, AminoDialogTwoButton
                                                              .OnDialogBtnClickListener listener) {
        // Same as showIOSTwoAlertDialog except that the right button colour comes from
        // PositiveBtnColor instead of the fixed base colour.
        if (context == null) {
            return;
        }
        AminoDialogTwoButton dialog = new AminoDialogTwoButton(context);

        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        dialog.setCanceledOnTouchOutside(canCanCal);
        // PositiveBtnColor is handed to setRightBtnTextColor as is, the same call through which
        // the left button receives a colour resource id.
        dialog.setRightBtnTextColor(PositiveBtnColor);
        dialog.setLeftBtnTextColor(R.color.amino_ui_base_color_1004);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }


    }

    /**
     * Single-button variant of the Amino dialogs: leftCode is the button text, and the title is
     * hidden when empty.
     */
    public static void showIOSOneAlertDialog(Context context, String title, String tip, boolean canCanCal, String leftCode, AminoDialogOneButton
            .OnConfirmListener listener) {
        if (context == null) {
            return;
        }
        AminoDialogOneButton dialog = new AminoDialogOneButton(context);

        // Title handling matches the two-button Amino helpers: empty or null hides it.
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(tip);
        dialog.setBtnText(leftCode);
        dialog.setCanceledOnTouchOutside(canCanCal);
        // The lone button is coloured through setRightBtnTextColor with the shared base colour.
        dialog.setRightBtnTextColor(R.color.amino_ui_base_color_1004);
        dialog.setOnConfirmListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }


    /**
     * 显示只有确定按钮的提示对话框
     *
     * @param context 所属的activity的上下文
     * @param tip     提示窗内容
     */
    public static void showTipDialogOneButton(Context context, String tip) {
        // Delegates with a null listener, so confirming only does what InkeDialogOneButton does on
        // its own.
        showTipDialogOneButton(context, tip, null);
    }

    /**
     * 显示只有确定按钮的提示对话框
     *
     * @param context       所属的activity的上下文
     * @param tip           提示窗内容
     * @param confirmButton 点击确定按钮后的callback
     */
    public static void showTipDialogOneButton(Context context, String tip,
                                              InkeDialogOneButton.OnConfirmListener confirmButton) {
        // A null context returns before the dialog is built, so the listener is never attached.
        if (context == null) {
            return;
        }
        // No title is set here, so the dialog shows whatever title the dialog class sets itself.
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setContent(tip);
        dialog.setOnConfirmListener(confirmButton);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * 显示一般的提示对话框
     *
     * @param context      所属的activity的上下文
     * @param title        对话款的标题
     * @param tip          对话框的提示内容
     * @param btnListeners 点击按钮的监听
     */
    public static void showTipDialog(Context context, String title, String tip,
                                     InkeDialogTwoButton.OnDialogBtnClickListener btnListeners) {
        // Two-button Inke dialog with its default button texts; the title is set as given, even
        // when empty, unlike the Amino helpers.
        if (context == null) {
            return;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setOnBtnClickListener(btnListeners);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * 显示两个按钮的提示对话框
     *
     * @param context      所属的activity的上下文
     * @param title        对话款的标题
     * @param tip          对话框的提示内容
     * @param nagtiveBtn   左边按钮
     * @param PositiveBtn  右边按钮
     * @param btnListeners 点击按钮的监听
     */
    public static void showTipDialog(Context context, String title, String tip, String nagtiveBtn, String PositiveBtn,
                                     InkeDialogTwoButton.OnDialogBtnClickListener btnListeners) {
        // Same as the three-text showTipDialog but with explicit left and right button texts.
        if (context == null) {
            return;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        dialog.setOnBtnClickListener(btnListeners);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * 显示只有确定按钮的提示对话框
     *
     * @param context       所属的activity的上下文
     * @param title         对话款的标题
     * @param tip           提示窗内容
     * @param confirmButton 点击确定按钮后的callback
     */
    public static void showTipDialogOneButton(Context context, String title, String tip,
                                              InkeDialogOneButton.OnConfirmListener confirmButton) {
        // Unlike showTipDialogOneButton(context, tip, listener), this overload also sets the
        // title, but it still leaves the button text to InkeDialogOneButton.
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setOnConfirmListener(confirmButton);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * 显示只有确定按钮的提示对话框
     *
     * @param context       所属的activity的上下文
     * @param title         对话款的标题
     * @param tip           提示窗内容
     * @param btnString     按钮文字
     * @param confirmButton 点击确定按钮后的callback
     */
    public static InkeDialogOneButton showTipDialogOneButton(Context context, String title, String tip, String btnString,
                                                             InkeDialogOneButton.OnConfirmListener confirmButton) {
        // Returns null only for a null context; otherwise it returns the dialog, even when show()
        // threw, so callers still get a handle to it.
        if (context == null) {
            return null;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setBtnText(btnString);
        dialog.setOnConfirmListener(confirmButton);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * 展示只有一个按钮，没有标题的提示框
     *
     * @param context        所属的activity的上下文
     * @param tip            提示
     * @param btnString      按钮文字
     * @param confirmButton  点击事件监听
     */
    public static void showTipDialogOneButtonNoTitle(Context context, String tip, String btnString
            , InkeDialogOneButton.OnConfirmListener confirmButton) {
        // Single-button Inke dialog without a title and with caller-given button text; unlike the
        // titled overload that takes button text, it returns nothing.
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        // hideTitle replaces the title step, so only the content and the button text are shown.
        dialog.hideTitle();
        dialog.setContent(tip);
        dialog.setBtnText(btnString);
        dialog.setOnConfirmListener(confirmButton);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }


    /**
     * 展示个没有关闭按钮的提示框
     *
     * @param context     所属的activity的上下文
     * @param title       标题
     * @param tip         提示
     * @param canCanCal   是否点击取消
     * @param nagtiveBtn  左边按钮
     * @param PositiveBtn 右边按钮
     * @param listener    点击事件监听
     */
    public static void showAlertDialogNoCloseButtonWithColor(Context context, String title, String tip,
                                                             boolean canCanCal, String nagtiveBtn, String PositiveBtn, int nagtiveBtnColor, int PositiveBtnColor,
                                                             InkeAlertDialog.OnDialogBtnClickListener listener) {
        // Configures an InkeAlertDialog with both button texts and colours, turns its close button
        // off, and uses canCanCal for tap-outside dismissal.
        if (context == null) {
            return;
        }
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        dialog.setLeftBtnTextColor(nagtiveBtnColor);
        dialog.setRightBtnTextColor(PositiveBtnColor);
        dialog.setOnBtnClickListener(listener);
        // Passing false turns the close button off for this dialog.
        dialog.isShowCloseButton(false);
        dialog.setCanceledOnTouchOutside(canCanCal);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * Overload that fixes canCanCal to true, so tapping outside dismisses the dialog.
     */
    public static void showAlertDialogNoCloseButtonWithColor(Context context, String title, String tip, String nagtiveBtn, String PositiveBtn,
                                                             int nagtiveBtnColor, int PositiveBtnColor, InkeAlertDialog.OnDialogBtnClickListener listener) {
        showAlertDialogNoCloseButtonWithColor(context, title, tip, true, nagtiveBtn, PositiveBtn, nagtiveBtnColor, PositiveBtnColor, listener);
    }


    /**
     * 显示没有标题的提示对话框
     *
     * @param context      所属的activity的上下文
     * @param tip          对话框的提示内容
     * @param btnListeners 点击按钮的监听
     */
    public static Dialog showTipDialogNoTitle(Context context, String tip, String nagtiveBtn, String PositiveBtn,
                                              InkeDialogTwoButton.OnDialogBtnClickListener btnListeners) {
        // Two-button Inke dialog without a title that returns the dialog, or null for a null
        // context.
        if (context == null) {
            return null;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        // The title is hidden rather than set, so only the content and the two buttons appear.
        dialog.hideTitle();
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        dialog.setOnBtnClickListener(btnListeners);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
        // Returned whether or not show() succeeded.
        return dialog;
    }


    /**
     * 显示没有标题的提示对话框
     *
     * @param context           所属的activity的上下文
     * @param tip               对话框的提示内容
     * @param rightBtnTextColor 右边按钮文字颜色
     * @param btnListeners      点击按钮的监听
     */
    public static Dialog showTipDialogNoTitle(Context context, String tip, int rightBtnTextColor,
                                              InkeDialogTwoButton.OnDialogBtnClickListener btnListeners) {
        // Variant that keeps the default button texts and only recolours the right button.
        if (context == null) {
            return null;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.hideTitle();
        dialog.setContent(tip);
        // Only the right button gets a caller colour; the left keeps the dialog's own colour.
        dialog.setRightBtnTextColor(rightBtnTextColor);
        dialog.setOnBtnClickListener(btnListeners);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * 展示个没有关闭按钮的提示框
     *
     * @param context     所属的activity的上下文
     * @param title       标题
     * @param tip         提示
     * @param canCanCal   是否点击取消
     * @param nagtiveBtn  左边按钮
     * @param PositiveBtn 右边按钮
     * @param listener    点击事件监听
     */
    public static void showAlertDialogNoCloseButton(Context context, String title, String tip,
                                                    boolean canCanCal, String nagtiveBtn, String PositiveBtn, InkeAlertDialog.OnDialogBtnClickListener listener) {
        // Like showAlertDialogNoCloseButtonWithColor but leaves both button colours at the
        // InkeAlertDialog defaults.
        if (context == null) {
            return;
        }
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(tip);
        dialog.setLeftBtnText(nagtiveBtn);
        dialog.setRightBtnText(PositiveBtn);
        dialog.setOnBtnClickListener(listener);
        dialog.isShowCloseButton(false);
        dialog.setCanceledOnTouchOutside(canCanCal);
        try {
            dialog.show();
        } catch (Exception e) {
            // 处理错误日志
            e.printStackTrace();
        }
    }

    /**
     * Overload with canCanCal fixed to true.
     */
    public static void showAlertDialogNoCloseButton(Context context, String title, String tip, String nagtiveBtn, String PositiveBtn, InkeAlertDialog
            .OnDialogBtnClickListener listener) {
        showAlertDialogNoCloseButton(context, title, tip, true, nagtiveBtn, PositiveBtn, listener);
    }

    /**
     * 安装微信的对话框
     *
     * @param context 所属的activity的上下文
     */
    public static void showInstallWXDialog(final Context context, String msg) {

        // The context is checked here too because the anonymous listener captures it for starting
        // the activity later.
        if (context == null) {
            return;
        }

        // Uses the four-argument showTipDialog, so the buttons keep their default texts and the
        // title is the shared global tip string.
        DialogUtil.showTipDialog(context, GlobalContext.getString(R.string.global_tip), msg,
                new InkeDialogTwoButton.OnDialogBtnClickListener() {

                    @Override
                    public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                        // 跳转到微信官方下载微信的页面
                        Uri uri = Uri.parse("http://weixin.qq.com");
                        // ACTION_VIEW on an http URI is resolved by whatever browser the device
                        // offers.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // ActivityNotFoundException, raised when nothing can handle the intent, is
                        // printed and the flow continues to dismiss the dialog.
                        try {
                            ContextCompat.startActivity(context, intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                        // The left button only closes the dialog.
                        dialog.dismiss();
                    }
                });

    }
}
