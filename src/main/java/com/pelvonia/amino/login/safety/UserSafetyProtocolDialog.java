/*
 * Asks the user to accept the service agreement and the privacy policy, and reports the choice to
 * one registered listener. The constructor sets up the window and calls initView. initView wires
 * both buttons to onClick and turns the two bracketed titles in the privacy text into links that
 * open web pages. onClick dismisses the dialog and then calls onAgreeClick or onRefuseClick; with
 * no listener set, either button only dismisses.
 */
package com.pelvonia.amino.login.safety;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

/**
 * 用户安全协议
 */

public class UserSafetyProtocolDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Receives the user's decision; each button press triggers exactly one of these methods after
     * dismiss().
     */
    public interface OnDialogItemClickListener {
        void onAgreeClick();

        void onRefuseClick();
    }

    private OnDialogItemClickListener mItemClickListener;

    public UserSafetyProtocolDialog(Activity context) {
        super(context, R.style.Room_User_BottomShowDialog);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_safety_protocol);
        // With the next line, neither the back key nor an outside touch cancels the dialog as set
        // here, so the user has to press a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        initView();
    }

    public void initView() {
        findViewById(R.id.btn_dialog_right).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        String text = getContext().getString(R.string.privacy_text);
        // Each index is where a six-character title starts, brackets included; a title starting at
        // 10 gets the span 10 to 16, with the end exclusive.
        int service = text.indexOf("《服务协议》");
        int privacy = text.indexOf("《隐私政策》");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // linkColor has to be set before super, which copies it into the paint color;
                // underline is turned off after super because super turns it on.
                ds.linkColor = (ContextCompat.getColor(getContext(), R.color.blue_2F6EFF));
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                WebKitParam webKitParam = new WebKitParam();
                webKitParam.setUrl(H5Url.URL_USER.getUrl());
                webKitParam.setTitle("服务协议");
                WebActivity.openLink(getContext(), webKitParam, false);
            }
        }, service, service + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = (ContextCompat.getColor(getContext(), R.color.blue_2F6EFF));
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                WebKitParam webKitParam = new WebKitParam();
                webKitParam.setUrl(H5Url.URL_PRIVATE.getUrl());
                webKitParam.setTitle("隐私政策");
                WebActivity.openLink(getContext(), webKitParam, false);
            }

        }, privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initDialogAttrs(Context context) {
        // Unlike the constructor, this lets outside touches cancel the dialog and aligns the
        // window to the bottom at full width.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // getDimension returns float pixels; the cast truncates them to whole pixels.
        attr.height = (int) context.getResources().getDimension(R.dimen.dimens_dip_270);
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attr);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_dialog_right:
                // The listener is called only after dismiss() has been requested.
                dismiss();
                if (null != mItemClickListener) {
                    mItemClickListener.onAgreeClick();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (null != mItemClickListener) {
                    mItemClickListener.onRefuseClick();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Replaces any earlier listener; passing null makes both buttons only dismiss.
     */
    public void setOnDialogItemClickListener(OnDialogItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
