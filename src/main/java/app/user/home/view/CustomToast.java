/*
 * Shows a single reusable custom toast whose inflated layout holds a message, a progress bar and a
 * status icon. createAndShow keeps one shared instance and sets its text and status; show() then
 * builds the view and Toast once, reads the toast's internal window parameters by reflection to
 * size, place and animate it, and on later calls only refreshes the existing view. cancel() hides
 * the toast and drops the shared instance, so the next createAndShow starts fresh. The status
 * strings "loading", "success" and "fail" choose the progress bar, the long duration and the icon.
 */
package app.user.home.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.logger.IKLog;

import app.util2.DensityUtils;
import app.base.AppContext;

import java.lang.reflect.Field;

public class CustomToast {
    /**
     * Shared instance handed out by createAndShow; null until first use and again after cancel().
     */
    public static CustomToast instance = null;
    public int animationStyle = android.R.style.Animation_Toast;
    public Context context;
    public boolean landscape = false;
    /**
     * Window parameters of the toast's internal TN object when reflection succeeds, so writes here
     * change the live toast window; otherwise a separate instance created in setupWindow.
     */
    public WindowManager.LayoutParams layoutParams;
    public Field paramsField;
    public String status;
    public TextView textView;
    public String text = "";
    public ProgressBar progressBar;
    /**
     * The toast's internal TN object once setupWindow reads it; stays a placeholder Object if the
     * mTN field cannot be read.
     */
    public Object toastTarget;
    public Toast toast;
    public View view;

    /**
     * Wraps a Handler so any Throwable from its handleMessage is logged through IKLog instead of
     * escaping to the looper.
     */
    public static class SafeToastHandler extends Handler {
        public Handler delegate;

        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            try {
                this.delegate.handleMessage(message);
            } catch (Throwable th) {
                IKLog.e("toast error: " + th.getMessage());
            }
        }
    }

    public CustomToast(Context context) {
        // Keeps the application context when there is one, so the static instance does not keep a
        // passed Activity alive; falls back to the given context if it is null.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext == null ? context : applicationContext;
    }

    public static CustomToast getInstance() {
        return instance;
    }

    /**
     * Only configures the shared instance; nothing is displayed until show() is called on the
     * result. The context is used only when the instance is first created, so later calls with
     * another context keep the first one.
     */
    public static CustomToast createAndShow(Context context, String toastText, String toastStatus, int duration) {
        if (instance == null) {
            instance = new CustomToast(context);
        }
        instance.setDuration(duration).setText(toastText).setStatus(toastStatus);
        return instance;
    }

    public void cancel() {
        // Cancelling a CustomToast that never showed leaves the shared instance in place. Clearing
        // instance makes the next createAndShow build a new object with a new view and Toast.
        if (instance != null && this.toast != null) {
            this.toast.cancel();
            instance = null;
        }
    }

    /**
     * Inflates the layout with no parent and caches the progress bar and text view that updateView
     * writes to; those fields are null until this runs.
     */
    public final View createView() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.ul, null);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.textView = (TextView) inflate.findViewById(R.id.toast_text);
        this.textView.setText(this.text);
        this.textView.setFocusable(false);
        this.textView.setClickable(false);
        this.textView.setFocusableInTouchMode(false);
        updateView();
        return inflate;
    }

    public final void setupWindow() {
        int i = Build.VERSION.SDK_INT;
        // Value 2 is Configuration.ORIENTATION_LANDSCAPE; the result picks the window flags in
        // show().
        this.landscape = this.context.getResources().getConfiguration().orientation == 2;
        this.toastTarget = new Object();
        // Reach into the toast's internal TN object to reuse its window params
        try {
            Field tnField = this.toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            this.toastTarget = tnField.get(this.toast);
            this.paramsField = this.toastTarget.getClass().getDeclaredField("mParams");
            this.paramsField.setAccessible(true);
            this.layoutParams = (WindowManager.LayoutParams) this.paramsField.get(this.toastTarget);
            if (i < 26) {
                // Wrap the TN handler so errors while showing the toast are only logged
                Field handlerField = this.toastTarget.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                handlerField.set(this.toastTarget, new SafeToastHandler((Handler) handlerField.get(this.toastTarget)));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Fallback so the writes below never hit null when reflection yielded no params.
        if (this.layoutParams == null) {
            this.layoutParams = new WindowManager.LayoutParams();
        }
        this.layoutParams.alpha = 1.0f;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Fixed 44 dp height converted to pixels; width follows the content.
        this.layoutParams.height = DensityUtils.toPx(AppContext.getContext(), 44.0f);
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.packageName = this.context.getPackageName();
        this.layoutParams.windowAnimations = this.animationStyle;
        try {
            isMeizuDevice();
        } catch (Exception e) {
        }
        this.layoutParams.y = 0;
        // Runs last so the custom animation style replaces the windowAnimations value set above.
        applyAnimation();
    }

    public final boolean isMeizuDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx");
    }

    /**
     * Also stores the style in animationStyle, which show() writes back into layoutParams after
     * its own gravity and flag changes.
     */
    public final void applyAnimation() {
        this.animationStyle = R.style.a1j;
        this.layoutParams.windowAnimations = R.style.a1j;
    }

    public CustomToast setText(String toastText) {
        this.text = toastText;
        return this;
    }

    public CustomToast setStatus(String toastStatus) {
        this.status = toastStatus;
        return this;
    }

    /**
     * Precondition: status must be non-null because it is compared with equals; createAndShow sets
     * it.
     */
    public void show() {
        // First show on this instance builds everything. The LONG or SHORT duration is fixed here,
        // so a reused toast keeps the duration chosen by the status of its first show.
        if (this.view == null || this.toast == null) {
            this.view = createView();
            if (this.status.equals("loading")) {
                this.toast = Toast.makeText(this.context, null, Toast.LENGTH_LONG);
            } else {
                this.toast = Toast.makeText(this.context, null, Toast.LENGTH_SHORT);
            }
            setupWindow();
            // Flags are set here, after setupWindow, because that method leaves them untouched;
            // the value depends only on orientation.
            if (this.landscape) {
                this.layoutParams.flags = 408;
            } else {
                this.layoutParams.flags = 152;
            }
            // Replaces the CENTER gravity from setupWindow with a gravity resolved against the
            // view's layout direction.
            this.layoutParams.gravity = GravityCompat.getAbsoluteGravity(55, ViewCompat.getLayoutDirection(this.view));
            this.toast.setView(this.view);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
            this.layoutParams.windowAnimations = this.animationStyle;
            this.toast.show();
            return;
        }
        // Reuse path: refresh text, progress bar and icon on the existing view and show the same
        // Toast again.
        updateView();
        this.toast.show();
    }

    public final void updateView() {
        // Requires createView to have run; textView and progressBar are null before that.
        this.textView.setText(this.text);
        if (this.status.equals("loading")) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
        if (this.status.equals("success")) {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.a0r), null, null, null);
        } else if (this.status.equals("fail")) {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.a0q), null, null, null);
        } else {
            // Clearing the icon matters because the view is reused; otherwise an earlier success
            // or fail icon would stay.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public CustomToast setDuration(int duration) {
        return this;
    }
}
