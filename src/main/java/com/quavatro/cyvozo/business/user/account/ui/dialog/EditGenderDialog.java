/*
 * A full-screen dialog that lets the signed-in user pick a gender once and sends the choice to the
 * profile API. A tap on a choice is checked against the session's current gender and then
 * confirmed through a one-button dialog. Confirming redraws both icons and submits "0" for female
 * or "1" for male. On success, the session user is replaced, a per-uid preference flag records
 * that the change was used, an app message is posted, and this dialog closes. On failure, a toast
 * shows the server message, and the same flag is set when that message reports the limit.
 */
package com.quavatro.cyvozo.business.user.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.storage.AppPreferences;
import app.room.model.MessageDispatcher;
import app.ui.dialog.DialogHelper;
import app.util2.StringUtils;

public class EditGenderDialog extends Dialog implements View.OnClickListener {

    private ImageView maleImage, femaleImage;
    private View maleChoice, femaleChoice;
    private GlobalTitleBar titleBar;
    private Context context;
    /**
     * Holds this dialog so the HTTP callback in submitGender can dismiss it, since inside the
     * anonymous callback "this" is the callback object.
     */
    private Dialog dialog;

    public EditGenderDialog(Context context, int gender) {
        super(context, R.style.fq);
        // The cast throws ClassCastException unless the dialog is opened from an
        // CyvoZoBaseActivity.
        this.context = (CyvoZoBaseActivity) context;
        this.dialog = this;
        // This toast is shown every time the dialog is built, before any choice is made.
        ToastUtils.show("性别只能修改一次");
        setContentView(R.layout.ep);

        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("性别");
        titleBar.setStyle(0);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        ColorDrawable dw = new ColorDrawable();
        window.setBackgroundDrawable(dw);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.femaleImage = (ImageView) findViewById(R.id.img_female);
        this.femaleChoice = findViewById(R.id.choice_femal);
        femaleChoice.setOnClickListener(this);
        this.maleImage = (ImageView) findViewById(R.id.img_male);
        this.maleChoice = findViewById(R.id.choice_male);
        maleChoice.setOnClickListener(this);
        // The starting icons come from the caller's gender argument, not from the session user.
        refreshGenderViews(gender);
    }

    /**
     * Gender 0 gives the same icons as setFemaleSelected(true) plus setMaleSelected(false). Any
     * other value, for example 1 or -1, gives the male-selected pair.
     */
    private void refreshGenderViews(int gender) {
        if (gender == 0) {
            femaleImage.setImageResource(R.drawable.ae4);
            maleImage.setImageResource(R.drawable.ae5);
        } else {
            femaleImage.setImageResource(R.drawable.ae3);
            maleImage.setImageResource(R.drawable.ae6);
        }
    }

    private void setFemaleSelected(boolean isSelected) {
        if (isSelected) {
            femaleImage.setImageResource(R.drawable.ae4);
        } else {
            femaleImage.setImageResource(R.drawable.ae3);
        }
    }

    private void setMaleSelected(boolean isSelected) {
        if (isSelected) {
            maleImage.setImageResource(R.drawable.ae6);
        } else {
            maleImage.setImageResource(R.drawable.ae5);
        }
    }

    /**
     * type picks what runs on confirm: "0" runs chooseFemale, "1" runs chooseMale, and anything
     * else only closes the prompt. content is placed inside the prompt text.
     */
    private void showConfirmDialog(String content, final String type) {
        DialogHelper.createOneButtonDialog(
                this.context,
                context.getResources().getString(R.string.mo),
                "你选择了" + content + ",确定后不可修改，确定吗？",
                this.context.getResources().getString(R.string.hq),
                new InkeDialogOneButton.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if ("0".equals(type)) {
                            chooseFemale();
                        } else if ("1".equals(type)) {
                            chooseMale();
                        }
                        // The listener's parameter is the confirm dialog and shadows the field, so
                        // this closes only the prompt. The gender dialog stays open until the
                        // request succeeds.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The icons switch before the server response arrives.
     */
    private void chooseFemale() {
        setFemaleSelected(true);
        setMaleSelected(false);
        submitGender("0");
    }

    @Override
    public void onClick(View view) {
        UserModel userModel;
        switch (view.getId()) {
            case R.id.back:
                dismiss();
                break;
            // Nothing happens when there is no session user or when the user already has the
            // tapped gender. Only a different choice opens the confirmation.
            case R.id.choice_femal:
                userModel = UserSessionManager.getInstance().getCurrentUserModel();
                if (userModel == null) {
                    return;
                } else if (userModel.gender == 0) {
                    return;
                }
                showConfirmDialog("女生", "0");
                break;
            case R.id.choice_male:
                userModel = UserSessionManager.getInstance().getCurrentUserModel();
                if (userModel == null) {
                    return;
                } else if (1 == userModel.gender) {
                    return;
                }
                showConfirmDialog("男生", "1");
                break;
        }
    }

    /**
     * gender is "0" or "1" from the choose methods. Integer.valueOf turns it into the value passed
     * in the request's gender position, with the other arguments null or -1.
     */
    private void submitGender(String gender) {
        UserInfoCtrl.updateUserProfile(new HttpCallback<ApiResult<UserModifyResult>>() {
            @Override
            public void onSuccess(ApiResult<UserModifyResult> obj) {
                // Closes the gender dialog on every success, before the result is checked.
                dialog.dismiss();
                // A success with no data only shows a generic error toast, leaving the session
                // user and the flag unchanged.
                if (obj.getData() == null) {
                    ToastUtils.show(AppContext.getString(R.string.uz));
                    return;
                }
                UserModifyResult userModifyResult = obj.getData();
                if (userModifyResult.getUser() != null) {
                    UserSessionManager.getInstance().updateUser(userModifyResult.getUser());
                    // The key is the uid followed by "update_gender", so the flag is kept per
                    // account. apply() writes it.
                    AppPreferences.getInstance().putBoolean(
                            UserSessionManager.getInstance().getUid() + "update_gender",
                            true);
                    AppPreferences.getInstance().apply();
                }
                // Posted after any success with data, even when no user came back, as message
                // 50103 with zero arguments and a null payload.
                MessageDispatcher.getInstance().post(50103, 0, 0, null);
            }

            @Override
            public void onFail(int code, String msg) {
                if (StringUtils.isEmpty(msg)) {
                    msg = AppContext.getString(R.string.uz);
                }
                // Only this exact server message sets the flag here. Any failure leaves the gender
                // dialog open for another try.
                if ("性别修改次数超过限制".equals(msg)) {
                    AppPreferences.getInstance().putBoolean(
                            UserSessionManager.getInstance().getUid() + "update_gender",
                            true);
                    AppPreferences.getInstance().apply();
                }

                ToastUtils.show(msg);
            }
        }, null, Integer.valueOf(gender), null, -1, null, null, null, null, null, null).subscribe();
    }

    private void chooseMale() {
        setMaleSelected(true);
        setFemaleSelected(false);
        submitGender("1");
    }
}
