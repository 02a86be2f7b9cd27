/*
 * Shows one status toast for the whole process: a line of text that can carry a success or fail
 * icon or a loading spinner. makeText creates the shared instance on first use and sets its
 * duration, text and status. The first show inflates the layout, creates the platform Toast,
 * reaches its internal window params by reflection in init, and displays it through
 * ToastShowCompat. Later show calls on the same instance skip that setup and only refresh the
 * content and length. cancelToast hides the toast and drops the shared instance, so the next
 * makeText builds a new object.
 */
package com.quavatro.cyvozo.base.ui.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.toast.wrap.ToastShowCompat;
import com.pelvonia.amino.base.utils.DisplayUtil;

import java.lang.reflect.Field;

/**
 * Process-wide single toast. makeText reuses one instance. show builds the Toast and its window
 * params only on the first call; later calls refresh only the length, text, icon and spinner.
 */
public class UserCustomToast {

    /**
     * updateContent and show compare against these values; any other string gets no icon and no
     * spinner.
     */
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_SUCCESS = "success";

    /**
     * Requested lengths in milliseconds. They are only compared with LENGTH_LONG to pick
     * Toast.LENGTH_LONG, so any other value, LENGTH_SHORT included, gives Toast.LENGTH_SHORT.
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;


    /**
     * The Toast's internal TN object, read by reflection in init.
     */
    private Object mTN;

    private String mToastContent = "";
    private View toastView;
    private Toast toast;
    private int duration = 0;
    private String status;
    private int animStyleId = android.R.style.Animation_Toast;
    private TextView textView;
    /**
     * When reflection succeeds, this is the TN's own mParams object, so edits made here reach the
     * window the Toast shows. Otherwise it is a fresh LayoutParams that the Toast never sees.
     */
    private WindowManager.LayoutParams mWindowParams;
    private Field tnParamsField;
    private boolean isLandScape = false;
    private ProgressBar progress_bar;

    /**
     * The shared instance that makeText hands out; cancelToast clears it.
     */
    private static UserCustomToast instance;

    private Context mContext;

    /**
     * Keeps the application context when there is one, so the long-lived shared instance does not
     * hold on to an Activity.
     */
    private UserCustomToast(Context c) {
        Context appC = c.getApplicationContext();
        if(appC != null) {
            mContext = appC;
        } else {
            mContext = c;
        }
    }

    /**
     * Reads fields of toast, so it can only run after show has created the Toast. It fills the
     * params with full opacity, wrap-content width, a 44dp height, translucent format and the
     * toast window type. setAnimation then replaces the default toast animation with
     * R.style.toast. show later overwrites the gravity and flags set here.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("ResourceType")
    private void init() {
        Configuration configuration = mContext.getResources().getConfiguration();
        isLandScape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mTN = new Object();
        try {
            // Reflection failures are only printed. mWindowParams then stays null, and the check
            // below supplies a detached object.
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);

            mTN = mTNField.get(toast);
            tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);

            mWindowParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
        }
        // 这里可以反射设置Toast大小、宽高、Y（Y轴移动位置）、透明度 等等
        mWindowParams.alpha = 1;
        mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The 44dp height is converted to pixels for the current device.
        mWindowParams.height = DisplayUtil.dip2px(mContext, 44);
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;

        mWindowParams.packageName = mContext.getPackageName();
        mWindowParams.windowAnimations = animStyleId;
        try {
            if(isMeizuMx()){
                int sdk = Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
        }
        mWindowParams.y = 0;
        setAnimation();
    }

    /**
     * Inflates user_toast and keeps its spinner and text view for updateContent. The text view
     * takes neither focus nor clicks.
     */
    private View getDefaultToastView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_toast, null);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(mToastContent);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);

        updateContent();
        return view;
    }

    /**
     * Shows the spinner only for the loading status. Success and fail put their drawable at the
     * text's start, and any other status clears it. status must be set before this runs, because
     * equals is called on it.
     */
    private void updateContent() {
        textView.setText(mToastContent);

        if (status.equals(STATUS_LOADING)) {
            progress_bar.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.GONE);
        }
        switch (status) {
            case STATUS_SUCCESS:
                Drawable successDrawable = mContext.getResources().getDrawable(R.drawable.common_sucess_toast);
                textView.setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null);
                break;
            case STATUS_FAIL:
                Drawable failDrawable = mContext.getResources().getDrawable(R.drawable.common_sucees_fail);
                textView.setCompoundDrawablesWithIntrinsicBounds(failDrawable, null, null, null);
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Example: a first makeText(c, "Saved", STATUS_SUCCESS, LENGTH_SHORT).show() inflates the
     * view, builds a short Toast with the success icon and shows it. A following makeText(c,
     * "Loading", STATUS_LOADING, LENGTH_SHORT).show() takes the else branch, shows the spinner and
     * sets Toast.LENGTH_LONG.
     */
    public void show() {
        if (toastView == null || toast == null) {
            toastView = getDefaultToastView();
            // The loading status or a requested LENGTH_LONG gets Toast.LENGTH_LONG.
            if (status.equals(STATUS_LOADING) || duration == LENGTH_LONG) {
                // The text argument is null because the text lives in the custom view.
                toast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            }

            // init must come after Toast creation, because it reflects on toast.
            init();
            // In landscape the window may also lay out across the full screen. In both
            // orientations the window keeps the screen on and takes no touches or focus, so input
            // still goes to the app.
            if (isLandScape) {
                mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }

            // Places the toast at the top, stretched across the width, with start and end resolved
            // from the view's layout direction. This replaces the centre gravity set in init.
            mWindowParams.gravity = GravityCompat.getAbsoluteGravity(
                    Gravity.FILL_HORIZONTAL | Gravity.TOP,
                    ViewCompat.getLayoutDirection(toastView));

            toast.setView(toastView);
            toast.setGravity(mWindowParams.gravity, 0, 0);
            mWindowParams.windowAnimations = animStyleId;
            ToastShowCompat.show(toast);
        } else {
            // Reuse path: the Toast's window params stay as first built; only the length,
            // content and status change.
            updateContent();
            toast.setDuration(status.equals(STATUS_LOADING) || duration == LENGTH_LONG
                    ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            ToastShowCompat.show(toast);
        }
    }

    /**
     * @param str      显示的内容
     * @param duration the duration of this toast, and either {@link #LENGTH_LONG}
     *                 or {@link #LENGTH_SHORT}
     * @return UserCustomToast
     */
    public static UserCustomToast makeText(Context c, String str, String status, int duration) {
        // The context is only used when the instance is first created. Later calls keep that
        // instance's context and just overwrite the duration, text and status.
        if (instance == null) {
            instance = new UserCustomToast(c);
        }

        instance.setDuration(duration);
        instance.setContent(str);
        instance.setStatus(status);
        return instance;
    }

    public static UserCustomToast makeText() {
        return instance;
    }

    /**
     * Cancel Toast
     */
    public void cancelToast() {
        // Does nothing before the first show, since toast is still null then.
        if (instance != null && toast != null) {
            toast.cancel();
            instance = null;
        }
    }

    /**
     * @param str 显示的内容
     * @return UserCustomToast
     */
    public UserCustomToast setContent(String str) {
        mToastContent = str;
        return this;
    }

    /**
     * @param duration 显示的时长
     * @return UserCustomToast
     */
    public UserCustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public UserCustomToast setStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * init calls this after it sets the default animation, so R.style.toast is the style that ends
     * up in the params.
     */
    private void setAnimation() {
        //默认自定义动画
        animStyleId = R.style.toast;
        mWindowParams.windowAnimations = animStyleId;
    }

    public UserCustomToast setView(View v){
        toastView = v;
        return this;
    }

    private boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx");
    }
}
