/*
 * Builds a toast from a platform Toast whose window layout params are reached through reflection,
 * so the code can set flags, gravity and animation on them. A static makeText creates an instance,
 * and chained setters store the text, duration, animation and optional view. Then either show() or
 * showCustomLayout(id) shows it. Both paths resolve the view, write the window flags and gravity
 * into the shared mWindowParams, copy the duration and view onto the Toast, and display it. show()
 * also skips display when the text equals the text of its previous call on the same instance.
 */
package com.pelvonia.amino.base.ui.toast;

import android.content.Context;
import android.content.res.Configuration;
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

import com.pelvonia.amino.base.ui.R;
import com.pelvonia.amino.base.utils.compat.ToastCompat;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;

public class HqCustomToast {

    /**
     * setDuration accepts these values as well as Toast.LENGTH_LONG. At show time only LENGTH_LONG
     * or Toast.LENGTH_LONG map to the platform long duration. Any other value, LENGTH_SHORT
     * included, maps to the short duration.
     */
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;

    private String mToastContent = "";
    private int duration = 0;
    private int animStyleId = android.R.style.Animation_Toast;

    private boolean isLandScape = false;
    private Context mContext;

    private View toastView;
    private WindowManager.LayoutParams mWindowParams;
    private Toast toast;

    /**
     * Prefers the application context, so the toast and its inflated views do not keep an activity
     * reference. It falls back to the given context only when getApplicationContext() returns
     * null.
     */
    private HqCustomToast(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            mContext = context;
        } else {
            mContext = appContext;
        }
        init();
    }

    private Object mTN;
    private Field tnParamsField;

    private void init() {
        // Orientation is read once here, so rotating the device later does not change which window
        // flags this instance writes.
        isLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mTN = new Object();
        toast = new Toast(mContext);

        // Reads the Toast's private mTN object and then its mParams field, so mWindowParams is
        // that same LayoutParams object and later writes land on it. If either field is not found,
        // mWindowParams stays null here.
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);
            tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            mWindowParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Fallback for a failed lookup: the new LayoutParams is referenced only by this class, so
        // writes to it do not reach the Toast.
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
        }
        mWindowParams.alpha = 1.0f;
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mWindowParams.packageName = mContext.getPackageName();
        mWindowParams.windowAnimations = animStyleId;
        try {
            if (isMeizuMx() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            }
        } catch (Exception e) {
            //ignore...
        }
        mWindowParams.y = 0;
    }

    /**
     * Inflated with a null root, so layout params on the XML root are dropped. The text is set
     * from mToastContent here, and show() refreshes it on later calls.
     */
    private View getDefaultToastView() {
        // Inflated with a null root, so layout params on the XML root are dropped. The text is set
        // from mToastContent here, and show() refreshes it on later calls.
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.hq_toast, null);
        TextView toastTextView = (TextView) toastView.findViewById(R.id.toast_text);
        toastTextView.setText(mToastContent);
        toastTextView.setFocusable(false);
        toastTextView.setClickable(false);
        toastTextView.setFocusableInTouchMode(false);
        return toastView;
    }

    private View getCustomToastView(int resId) {
        View toastView = LayoutInflater.from(mContext).inflate(resId, null);
        return toastView;
    }

    /**
     * 使用自定义布局
     *
     * @param id 布局资源 id
     */
    public void showCustomLayout(int id) {
        // The id is used only when no view exists yet, so a view given through setView or inflated
        // by an earlier call takes precedence and id is ignored.
        if (this.toastView == null) {
            toastView = getCustomToastView(id);
        }
        // Landscape adds FLAG_LAYOUT_IN_SCREEN; both branches make the window non-focusable and
        // non-touchable and keep the screen on.
        if (isLandScape) {
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        // Gravity is resolved to an absolute value against the view's layout direction, so
        // Gravity.TOP | Gravity.FILL_HORIZONTAL becomes a left/right value that does not depend on
        // start/end.
        mWindowParams.gravity = GravityCompat.getAbsoluteGravity(
                Gravity.TOP | Gravity.FILL_HORIZONTAL, ViewCompat.getLayoutDirection(toastView));

        if (toast != null) {
            toast.setView(toastView);
            toast.setDuration(duration == LENGTH_LONG || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            mWindowParams.windowAnimations = animStyleId;
            ToastCompat.hookToast(toast);
            toast.show();
            VdsAgent.showToast(toast);
        }

    }

    /**
     * Remembers the view this class inflated, so show() rewrites the text only on that view and
     * never on one supplied through setView.
     */
    private View mDefaultToastView;

    /**
     * Reuses an existing view, so calling show() again after setContent updates the same TextView
     * instead of inflating a new layout.
     */
    public void show() {
        if (toastView == null) {
            toastView = getDefaultToastView();
            mDefaultToastView = toastView;
        } else if (toastView == mDefaultToastView) {
            ((TextView) toastView.findViewById(R.id.toast_text)).setText(mToastContent);
        }
        setToastViewLocation();
    }

    private void setToastViewLocation() {
        if (isLandScape) {
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        mWindowParams.gravity = GravityCompat.getAbsoluteGravity(
                Gravity.TOP | Gravity.FILL_HORIZONTAL, ViewCompat.getLayoutDirection(toastView));

        if (toast != null) {
            toast.setView(toastView);
            toast.setDuration(duration == LENGTH_LONG || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            mWindowParams.windowAnimations = animStyleId;
            // Display is skipped when the text equals that of the previous call on this instance.
            // For example, show() with "A", then show() with "A" again shows once; after
            // setContent("B"), show() displays again.
            if (!lastContent.equals(mToastContent)) {
                ToastCompat.hookToast(toast);
                toast.show();
                VdsAgent.showToast(toast);
            }

        }
        // Recorded even when display was skipped, so the comparison is always against the most
        // recent call.
        lastContent = mToastContent;
    }

    private String lastContent = "";

    /**
     * Each call returns a new instance, so the repeated-text check in show() applies only within
     * one instance.
     */
    public static HqCustomToast makeText(Context context, String toastContent, int duration) {
        HqCustomToast toast = new HqCustomToast(context);
        toast.setDuration(duration);
        toast.setContent(toastContent);
        return toast;
    }

    public static HqCustomToast makeText(Context context, int rid, int duration) {
        HqCustomToast toast = new HqCustomToast(context);
        toast.setDuration(duration);
        // The resource string is resolved here, at creation, not at show time.
        toast.setContent(context.getString(rid));
        return toast;
    }

    public HqCustomToast setContent(String toastContent) {
        this.mToastContent = toastContent;
        return this;
    }

    public HqCustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Writes the window params directly as well as the field; both show paths apply animStyleId
     * again before displaying.
     */
    public HqCustomToast setAnimation(int animationStyleId) {
        animStyleId = animationStyleId;
        mWindowParams.windowAnimations = animStyleId;
        return this;
    }

    /**
     * Must be called before show() or showCustomLayout() to take effect. A view set this way does
     * not get mToastContent written into it.
     */
    public HqCustomToast setView(View toastView) {
        this.toastView = toastView;
        return this;
    }

    private boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx");

    }


}
