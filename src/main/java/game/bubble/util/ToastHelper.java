/*
 * Shows short, centred toasts with a custom rounded view through one lazily created instance. show
 * goes to showInternal, which shows immediately or defers through a main-looper Handler so that
 * shows are spaced at least 2500 ms apart. createToast inflates the view, and applyStyle and
 * createBackground paint it from the ToastStyle via BubbleViewUtils. Below API 26 each toast's
 * internal handler is wrapped so that a BadTokenException while showing is swallowed.
 */
package game.bubble.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivo.starstar.R;

import java.lang.reflect.Field;

public class ToastHelper {
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    public static volatile ToastHelper instance;

    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    public Context appContext;
    //最后一次显示时间戳
    public long lastShowTime = -1L;
    /**
     * The last toast shown; a forced show cancels it before creating a new one.
     */
    public Toast toast;
    /**
     * Bound to the main looper, so deferred shows run on the main thread whatever thread called
     * show.
     */
    public Handler handler;
    public ToastStyle style;

    public ToastHelper(Context context) {
        this.appContext = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        initStyle();
    }

    /**
     * Only the context from the first call is used; later calls return the same instance.
     */
    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null)
                    instance = new ToastHelper(context);
            }
        }
        return instance;
    }

    /**
     * Uses reflection to reach Toast's private mTN object and its mHandler. If either field is
     * missing or inaccessible, the exception is ignored and the toast keeps its own handler.
     */
    public static void hookToastHandler(Toast toast) {
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(toast);

            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);

            Handler mHandler = (Handler) mHandlerField.get(mTN);
            Handler hookHandler = new ToastHandlerWrapper(mHandler);

            // From now on, every message for this toast passes through ToastHandlerWrapper.
            mHandlerField.set(mTN, hookHandler);
        } catch (NoSuchFieldException e) {
            //do nth
        } catch (IllegalAccessException e) {
            //do nth
        }
    }

    /**
     * 样式部分
     */
    public final void initStyle() {
        style = new ToastStyle();
        // ARGB values: an opaque white fill, a translucent black stroke 2 px wide and dark grey
        // text.
        style.setBackgroundColor(0xFFFFFFFF);
        style.setStroke(0x1A000000, 2);
        style.setTextColor(0xFF333333);
    }

    public final void applyStyle(View content, TextView textView) {
        Drawable bgDrawable = createBackground(content.getContext());
        content.setBackground(bgDrawable);
        textView.setTextColor(style.getTextColor());
    }

    public final Drawable createBackground(Context context) {
        // Corner radius is 22 dp converted to pixels for the current density.
        float radius = BubbleViewUtils.dpToPx(context, 22);
        return BubbleViewUtils.createBubbleDrawable(style.getBackgroundColor(), style.getStrokeColor(), style.getStrokeWidth(), radius);
    }

    public final Toast createToast(CharSequence text) {
        Toast toast = new Toast(appContext);
        // Inflated with no parent, then the content and message views are found by id.
        View toastView = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ij, null);
        View content = toastView.findViewById(R.id.content);
        TextView textView = (TextView) toastView.findViewById(R.id.message);
        textView.setText(text);
        applyStyle(content, textView);
        toast.setView(toastView);
        // Centred, with a 48 dp vertical offset.
        toast.setGravity(Gravity.CENTER, 0, BubbleViewUtils.dpToPx(appContext, 48));
        toast.setDuration(Toast.LENGTH_SHORT);
        // The handler hook is applied only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToastHandler(toast);
        }
        return toast;
    }

    public void show(final CharSequence text) {
        showInternal(text, false);
    }


    /**
     * 核心功能实现部分
     * 显示离上一次显示的时间间隔小于间隔时间，需要
     * 延迟一定时间后再显示。
     */
    public void showInternal(final CharSequence text, final boolean force) {
        // The first call finds lastShowTime at -1, so the difference is huge and the toast shows
        // at once. A call 1000 ms after the last show finds 1000 < 2500 and is deferred by 1500
        // ms.
        long diffTime = System.currentTimeMillis() - lastShowTime;
        boolean needDelay = diffTime < 2500L;

        // A forced call cancels the current toast and skips the delay. Deferred calls always come
        // back forced, so a second call made during the wait replaces the first toast when it
        // fires.
        if (force) {
            if (toast != null) {
                toast.cancel();
            }
            needDelay = false;
        }

        long delayTime = 0;
        if (needDelay) delayTime = 2500L - diffTime;
        if (needDelay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //强制显示
                    showInternal(text, true);
                }
            }, delayTime);
        } else {
            toast = createToast(text);
            toast.show();
            // The timestamp is taken after show, so the next 2500 ms window starts here.
            lastShowTime = System.currentTimeMillis();
        }
    }


    /**
     * Calls the wrapped handler's handleMessage directly and drops only
     * WindowManager.BadTokenException; any other exception still propagates.
     */
    public static class ToastHandlerWrapper extends Handler {
        public Handler target;

        public ToastHandlerWrapper(Handler handler) {
            this.target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //do nothing
            }
        }
    }

    /**
     * Toast样式
     */
    public static class ToastStyle {
        /**
         * A plain holder; the setters return this, so initStyle can chain them.
         */
        public int backgroundColor;
        public int textColor;
        public int strokeColor;
        public int strokeWidth;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public ToastStyle setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public ToastStyle setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public ToastStyle setStroke(int strokeColor, int strokeWidth) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

    }
}
