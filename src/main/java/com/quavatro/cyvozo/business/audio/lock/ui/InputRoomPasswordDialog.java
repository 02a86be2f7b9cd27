/*
 * Dialog for typing a room-lock or child-lock password. The constructor inflates and wires the
 * views in initViews and sizes the password box for lockType. Confirm is enabled only while
 * PasswordWrapperEditText reports the box full, and a tap calls OnConfirmListener, which can read
 * getPassword and answer with showTips or resetPassword. show reapplies lockType if it changed,
 * onShow raises the keyboard on the box, dismiss hides the keyboard, and onDismiss forwards to the
 * outer listener.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import app.util2.ProfileViewHelper;
import app.panel.util.KeyboardUtils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class InputRoomPasswordDialog extends CommonDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, PasswordWrapperEditText.PasswordListener {
    public PasswordWrapperEditText passwordEdit;
    public TextView confirmView;
    public TextView titleView;
    public TextView tipsView;
    public LinearLayout helpHintLayout;
    public TextView helpHintNum;

    /**
     * May be null, in which case a confirm tap does nothing.
     */
    public OnConfirmListener confirmListener;

    public DialogInterface.OnDismissListener outerDismissListener;

    /**
     * initViews reads this during construction, when it still holds "room_lock". A later
     * assignment redoes the length, margins and hint when the dialog is shown.
     */
    public String lockType = "room_lock"; //锁房间或者孩子锁通过此字段判断
    /**
     * Records the lockType last applied, so show can tell whether the layout must be redone.
     */
    private String appliedLockType;
    /**
     * Both are still empty while initViews runs, so the layout's own texts remain; setTitle and
     * setConfirmText later write straight to the views.
     */
    public CharSequence title = "";
    public CharSequence confirmText = "";

    public void resetPassword() {
        if (null != passwordEdit) {
            passwordEdit.clear();
        }
    }

    /**
     * Returns "" when the views were never inflated, which happens when the activity was
     * finishing.
     */
    public String getPassword() {
        return null != passwordEdit ? passwordEdit.getPassword() : "";
    }

    /**
     * Empty or null content hides the tips view, but the color and text are still set.
     */
    public void showTips(CharSequence content, int color) {
        if (TextUtils.isEmpty(content)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
        }
        tipsView.setTextColor(color);
        tipsView.setText(content);
    }

    public InputRoomPasswordDialog(@NonNull Context context) {
        this(context, R.style.f0);
    }

    public InputRoomPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * The early return leaves every view field null; getPassword, resetPassword, setTitle,
     * setConfirmText and show check for that.
     */
    public final void initViews(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        setContentView(R.layout.k6);
        titleView = findViewById(R.id.lock_title);
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        }

        helpHintLayout = findViewById(R.id.lock_help_hint_layout);
        TextView tvPwdTips = findViewById(R.id.tvPwdTips);
        //添加帮助链接
        helpHintNum = findViewById(R.id.lock_help_hint_num);
        // The <u> tag underlines the help text, and a click copies that same string to the
        // clipboard.
        helpHintNum.setText(Html.fromHtml("<u>" + AppContext.getString(R.string.hc) + "</u>"));
        helpHintNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = AppContext.getString(R.string.hc);
                ProfileViewHelper.copyToClipboard(getContext(), s);
            }
        });

        passwordEdit = findViewById(R.id.lock_password);
        // Runs after the lookups of passwordEdit and helpHintLayout, since applyLockType uses
        // both.
        applyLockType(context);
        passwordEdit.setListener(this);
        passwordEdit.clear();
        tipsView = findViewById(R.id.lock_tips);
        // Tips stay hidden until showTips gets non-empty content.
        tipsView.setVisibility(GONE);

        confirmView = findViewById(R.id.lock_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        confirmView.setOnClickListener(this);

        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * child_lock gives a 4-digit box, the help hint and k7 side margins; room_lock gives 6 digits,
     * no hint and hx margins. For any other value, length and hint stay as before. In every case
     * the top and bottom margins are g6 and f8, and the left and right margins match.
     */
    private void applyLockType(Context context) {
        appliedLockType = lockType;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) passwordEdit.getLayoutParams();
        int pt = (int) context.getResources().getDimension(R.dimen.g6);
        int pb = (int) context.getResources().getDimension(R.dimen.f8);
        int pl = (int) context.getResources().getDimension(R.dimen.hx);
        switch (lockType) {
            case "child_lock": //孩子锁
                pl = (int) context.getResources().getDimension(R.dimen.k7);
                passwordEdit.setTextLength(4);
                helpHintLayout.setVisibility(VISIBLE);
                break;
            case "room_lock": //房间锁
                passwordEdit.setTextLength(6);
                helpHintLayout.setVisibility(GONE);
                break;
        }
        params.setMargins(pl, pt, pl, pb);
        passwordEdit.setLayoutParams(params);
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (null != confirmView) {
            confirmView.setText(confirmText);
        }
    }

    /**
     * The window gets the fixed hh height at full screen width.
     */
    @Override
    public void initDialogAttrs(Context context) {
        super.initDialogAttrs(context);
        Window win = this.getWindow();
        if (null != win) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.height = (int) context.getResources().getDimension(R.dimen.hh);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.lock_confirm:
                if (null != confirmListener) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    @Override
    public void onPasswordChanged(boolean isFull, String password) {
        if (null != confirmView) {
            confirmView.setEnabled(isFull);
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        IKLog.d("PasswordWrapperEditText.show()");
        // Trace: lockType changed to "child_lock" after construction while appliedLockType is
        // "room_lock" reapplies the layout, giving length 4 and a visible hint; an unchanged or
        // null value skips it.
        if (null != passwordEdit && null != lockType && !lockType.equals(appliedLockType)) {
            applyLockType(getContext());
        }
        // An exception from showing is only logged, so a failed show leaves the dialog hidden
        // without reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    public void dismiss() {
        IKLog.d("PasswordWrapperEditText.dismiss()");
        // The keyboard is hidden before dismissal, while the focused view still has a window
        // token.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView instanceof TextView) {
            KeyboardUtils.hideKeyboardFromWindow(getOwnerActivity(), currentFocusView.getWindowToken());
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IKLog.d("PasswordWrapperEditText.onDismiss()");

        // Outside code needs this hook because the dialog registers itself as its own dismiss
        // listener in initViews, and a direct setOnDismissListener would replace it.
        if (null != outerDismissListener) {
            outerDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        IKLog.d("PasswordWrapperEditText.onShow()");

        // The keyboard is raised only once the dialog is visible and the box exists.
        if (null != passwordEdit) {
            KeyboardUtils.showKeyboard(getOwnerActivity(), passwordEdit);
        }
    }

    public void setOuterOnDismissListener(DialogInterface.OnDismissListener outerDismissListener) {
        this.outerDismissListener = outerDismissListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
