/*
 * Provides a base dialog on the CommonDialogWithNoShadow style, or a given theme, whose window
 * wraps its content and which outside taps do not cancel. It mirrors the cancelable flag in
 * mCancelable so that its own back-key listener can tell whether to dismiss. Back-key dismissals
 * and touches landing outside the window are reported to an optional IKDialogOnTouchType as
 * BACK_DISMISS or OUT_DISMISS. Subclasses can override initDialogAttrs, which both constructors
 * call right after the Dialog is built.
 */
package com.pelvonia.amino.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.pelvonia.amino.base.ui.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class CommonDialogWithNoShadow extends Dialog implements View.OnClickListener{
    /**
     * Copy of the last setCancelable flag, defaulting to true; only the back-key listener reads
     * it.
     */
    protected boolean mCancelable = true;
    private IKDialogOnTouchType mIKDialogOnTouchType;

    public static final int OUT_DISMISS = 0;
    public static final int BACK_DISMISS = 1;

    /**
     * @param theme Theme to apply to the Dialog
     */
    public CommonDialogWithNoShadow(final Context context, final int theme) {
        super(context, theme);
        initDialogAttrs(context);
    }

    public CommonDialogWithNoShadow(final Context context) {
        super(context, R.style.CommonDialogWithNoShadow);
        initDialogAttrs(context);
    }

    public void setIKDialogOnTouchType(IKDialogOnTouchType IKDialog) {
        this.mIKDialogOnTouchType = IKDialog;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Kept in sync here because the back-key listener cannot use the base class's flag and
        // reads this copy instead.
        mCancelable = flag;
    }

    /**
     * 初始化弹框属性
     */
    protected void initDialogAttrs(final Context context) {
        // Outside taps do not cancel by default, but onTouchEvent still reports them to the
        // touch-type callback.
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        //设置返回键逻辑
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                    if (mCancelable) {//只要不能被取消，就不会响应KEYCODE_BACK键。
                        // The callback hears BACK_DISMISS before the dismiss check, even when the
                        // dialog is no longer showing.
                        if(mIKDialogOnTouchType != null){
                            mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                        }
                        if (isShowing()) dialog.dismiss();
                    }
                }
                // Returning false passes the key on to the Dialog's default handling as well.
                return false;
            }
        });

    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setWidthMatch(){
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every out-of-bounds event, not just the first, is reported, so one gesture can fire
        // OUT_DISMISS several times before the event goes on to the Dialog's own handling.
        if(isOutOfBounds(getContext(), event)){
            if(mIKDialogOnTouchType != null){
                mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isOutOfBounds(Context context, MotionEvent event) {
        Window window = getWindow();
        if(window == null){
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The system touch slop widens the bounds on every side; for example, with a slop of 16
        // and a decor view 300 pixels wide, x = -20 or x = 317 is outside while x = 310 is inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to VdsAgent; no other action is taken here.
        VdsAgent.onClick(this, view);
    }

    public interface IKDialogOnTouchType{
        void onTouchType(int type);
    }
}
