/*
 * Shows a full-width toast at the top of the screen by tuning the window layout params of a
 * platform Toast. The constructor fetches those params through reflection on the Toast's internal
 * mTN and its mParams, so later changes to mWindowParams reach the toast's own window; when either
 * field is missing it falls back to fresh params. show builds the default text view if no view was
 * set, picks flags for the orientation read at construction, and hands the Toast to
 * ToastShowCompat. The makeText factories and the chainable setters configure content, duration,
 * animation and view before show.
 */
package com.quavatro.cyvozo.base.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.toast.wrap.ToastShowCompat;

import java.lang.reflect.Field;

/**
 * 自定义图片和文字显示
 */
public class CustomToast {
    private Context mContext;
    private WindowManager.LayoutParams mWindowParams;
    private Toast toast;
    private View toastView;
    private String mToastContent = "";
    private int duration = 0;
    // 设置动画
    private int animStyleId = android.R.style.Animation_Toast;
    // 系统默认的Toast showTime为：long是3.5s, short是2.0s。
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;
    private boolean isLandScape = false;

    private Object mTN;
    private Field tnParamsField;

    private CustomToast(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The application context is preferred so the toast keeps no reference to an activity; the
        // passed context is the fallback when it is null.
        mContext = (applicationContext != null) ? applicationContext : context;
        init();
    }

    private void init() {
        // Read once here; a later rotation does not change the flags that show picks.
        isLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Placeholder replaced by the reflected value; if the lookup fails it stays a plain
        // Object.
        mTN = new Object();
        toast = new Toast(mContext);
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);
            tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            mWindowParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (mWindowParams == null) {
            // These fallback params are not attached to the toast, so the settings below then
            // reach nothing the code passes to it.
            mWindowParams = new WindowManager.LayoutParams();
        }
        mWindowParams.alpha = 1.0f;
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mWindowParams.packageName = mContext.getPackageName();
        mWindowParams.windowAnimations = animStyleId;
        try {
            if (isMeizuMx()) {
                int sysVersion;

                sysVersion = Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {

        }
        mWindowParams.y = 0;
    }

    private boolean isMeizuMx() {

        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") &&
                Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx");
    }

    private View getDefaultToastView() {
        View localView = LayoutInflater.from(mContext).inflate(
                R.layout.toast, null);
        TextView localTextView = (TextView) localView
                .findViewById(R.id.toast_text);
        // Content is read when the view is first built in show; a setContent after that does not
        // update the text.
        localTextView.setText(mToastContent);
        localTextView.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        localTextView.setFocusable(false);
        localTextView.setClickable(false);
        localTextView.setFocusableInTouchMode(false);
        localTextView.setTextColor(Color.WHITE);
        return localView;
    }

    @SuppressLint("RtlHardcoded")
    public void show() {
        if (toastView == null) {
            toastView = getDefaultToastView();
        }
        if (isLandScape) {
            // Landscape adds FLAG_LAYOUT_IN_SCREEN to the otherwise identical flag set.
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        // Resolves the relative gravity against the view's layout direction, as right-to-left
        // layouts need.
        mWindowParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,
                ViewCompat.getLayoutDirection(toastView));
        if (toast != null) {
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT); //Toast加载显示时间，暂设置短时间
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            // Reapplied so the animation style current at show time is the one used.
            mWindowParams.windowAnimations = animStyleId;
            ToastShowCompat.show(toast);
        }
    }

    public static CustomToast makeText(Context context, String content, int duration) {
        CustomToast result = new CustomToast(context);
        result.setDuration(duration);
        result.setContent(content);
        return result;
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        CustomToast result = new CustomToast(context);
        result.setDuration(duration);
        result.setContent(context.getString(resId));
        return result;
    }

    // -- set --//
    public CustomToast setContent(String content) {
        mToastContent = content;
        return this;
    }

    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CustomToast setAnimation(int animStyleId) {
        this.animStyleId = animStyleId;
        mWindowParams.windowAnimations = this.animStyleId;
        return this;
    }

    public Toast getToast() {
        return toast;
    }

    public CustomToast setView(View view) {
        // A custom view replaces the default one, and the content text is not applied to it.
        toastView = view;
        return this;
    }

}
