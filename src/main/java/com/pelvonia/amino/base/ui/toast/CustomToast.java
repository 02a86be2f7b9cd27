/*
 * Builds a full-width toast anchored to the top of the screen, with white text on a layout
 * inflated from R.layout.toast. The private constructor is reached only through makeText or
 * makeTextResource. It creates a platform Toast and uses reflection to reach that toast's inner
 * mTN object and its mParams window LayoutParams, which setupToast then rewrites. The setters only
 * store state. show builds the view lazily, sets window flags from the orientation captured at
 * construction, maps the duration to a Toast constant and shows the toast.
 */
package com.pelvonia.amino.base.ui.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonia.amino.base.ui.R;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.reflect.Field;

/**
 * 自定义toast
 */
public class CustomToast {
    /**
     * 短时间显示
     */
    public static final int DURATION_SHORT = 2000;

    /**
     * 长时间显示
     */
    public static final int DURATION_LONG = 3500;

    /**
     * Starts empty, so a toast shown without setText displays blank text.
     */
    private String text = "";

    // 显示时长
    private int duration = Toast.LENGTH_SHORT;

    /**
     * Custom content view. When it is null, show inflates one and keeps it, so a setText made
     * after the first show no longer changes what is displayed.
     */
    private View view;

    private Toast toast;

    /**
     * Animation
     */
    private int windowAnimations = android.R.style.Animation_Toast;

    /**
     * Read once in setupToast, so a rotation after construction is not reflected in the flags that
     * show picks.
     */
    private boolean isLandscape = false;

    private Field paramsField;

    /**
     * The toast's own window parameters when reflection succeeds, otherwise a new LayoutParams
     * created in setupToast. setWindowAnimations and show both write into it.
     */
    private LayoutParams layoutParams;

    private Context context;

    private Object toastTn;

    /**
     * Prefers the application context so the toast does not keep the caller's context, and falls
     * back to the given context when getApplicationContext returns null.
     */
    private CustomToast(Context context) {
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        setupToast();
    }

    private void setupToast() {
        // get some orientation details
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        toastTn = new Object();
        toast = new Toast(context);
        try {
            // mTN and mParams are private fields of the platform Toast and its inner object. If
            // either lookup fails, the exception is printed and layoutParams stays null, which the
            // next step handles.
            Field toastFld = toast.getClass().getDeclaredField("mTN");
            toastFld.setAccessible(true);

            toastTn = toastFld.get(toast);
            paramsField = toastTn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (LayoutParams) paramsField.get(toastTn);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (layoutParams == null) {
            layoutParams = new LayoutParams();
        }

        layoutParams.alpha = 1.0f;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width combined with TOP and FILL_HORIZONTAL stretches the toast into a bar
        // across the top edge, and y = 0 below keeps it flush with that edge.
        layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = LayoutParams.TYPE_TOAST;
        layoutParams.packageName = context.getPackageName();
        layoutParams.windowAnimations = windowAnimations;
        try {
            if (isMeizu()) {
                if (Build.VERSION.SDK_INT > 18) {
                } else {
                }
            }
        } catch (Exception e) {

        }

        layoutParams.y = 0;
    }

    private View createView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // The layout is inflated with a null root, so layout_ attributes on its root element are
        // not applied.
        View view = inflate.inflate(R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(text);
        textView.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);
        textView.setTextColor(Color.WHITE);
        return view;
    }

    public void show() {
        if (view == null) {
            view = createView();
        }
        
        // Both branches make the window untouchable and unfocusable, so taps pass through to the
        // screen beneath and the screen stays on. Landscape additionally lays the window out in
        // full-screen coordinates.
        if (isLandscape) {
            layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON
                    | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        
        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,
                ViewCompat.getLayoutDirection(view));

        if (toast != null) {
            toast.setView(view);
            // Accepts either a Toast constant or milliseconds. Toast.LENGTH_LONG or 3500 map to
            // LENGTH_LONG, while DURATION_SHORT (2000) or Toast.LENGTH_SHORT map to LENGTH_SHORT.
            toast.setDuration(duration == Toast.LENGTH_LONG || duration >= DURATION_LONG
                    ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            // Reapplied just before showing, so the most recent animation stored in the field is
            // the one used.
            layoutParams.windowAnimations = windowAnimations;
            toast.show();
            // The toast is passed to VdsAgent.showToast only after it has been shown.
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 创建CustomToast
     * 
     * @param context
     *            context
     * @param content
     *            显示的内容
     * @param duration
     *            显示时长
     */
    public static CustomToast makeText(Context context, String content, int duration) {
        // The constructor does all the window setup, so a caller that changes only text and
        // duration needs nothing else before show.
        CustomToast toast = new CustomToast(context);
        toast.setDuration(duration);
        toast.setText(content);
        return toast;
    }

    /**
     * 创建CustomToast
     * 
     * @param resource
     *            显示内容的资源id
     * @param duration
     *            显示时长
     */
    public static CustomToast makeTextResource(Context context, int resource, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setDuration(duration);
        // The resource is resolved immediately with the caller's context. An unknown id makes
        // getString throw Resources.NotFoundException.
        toast.setText(context.getString(resource));
        return toast;
    }

    /**
     * 设置显示内容
     * 
     * @param text
     *            显示内容
     */
    public CustomToast setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * 设置显示时长
     */
    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置Animation
     * 
     * @param windowAnimations
     *            animation的id
     */
    public CustomToast setWindowAnimations(int windowAnimations) {
        // Writes to the params right away as well as to the field, so the value holds even when
        // set after construction.
        this.windowAnimations = windowAnimations;
        layoutParams.windowAnimations = this.windowAnimations;
        return this;
    }

    /**
     * 设置view(设置改view， text内容无效)
     */
    public CustomToast setView(View view) {
        // Replaces the inflated layout, so the text set with setText is not displayed.
        this.view = view;
        return this;
    }

    private boolean isMeizu() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
            if (Build.DEVICE.startsWith("mx")
                    && Build.PRODUCT.startsWith("meizu_mx")) {
                return true;
            }
        }
        return false;
    }
}
