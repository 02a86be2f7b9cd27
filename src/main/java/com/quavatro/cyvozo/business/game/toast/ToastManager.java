/*
 * Shows custom-styled short toasts through one lazily created instance bound to the application
 * context. show either displays at once or, when the previous toast appeared less than 2500 ms
 * ago, posts a forced show to the main looper for the remaining time. Each toast is built fresh by
 * make from the current ToastConfig, which setDefaultConfig fills until setConfig replaces it.
 * Below Android O, the toast's internal handler is wrapped so a BadTokenException is logged
 * instead of thrown.
 */
package com.quavatro.cyvozo.business.game.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galleza.common.ui.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;

public class ToastManager {
    /**
     * Created once in getInstance and never reset here.
     */
    private static ToastManager sInstance;
    /**
     * Only the most recently made toast is kept, so cancel and a forced show act on that one
     * alone.
     */
    private Toast mToast;
    /**
     * Application context, so the singleton holds no reference to the caller's own context.
     */
    private Context mAppContext;
    private ToastConfig mConfig;
    private Handler mMainHandler;
    /**
     * Time of the last actual display in ms; the starting value -1 makes the gap huge, so the
     * first non-forced show goes out at once.
     */
    private long mLastShowTime = -1;

    private ToastManager(Context context) {
        this.mAppContext = context.getApplicationContext();
        this.mMainHandler = new Handler(Looper.getMainLooper());
        setDefaultConfig();
    }

    /**
     * Only the context from the first call is used; later contexts are ignored once the instance
     * exists.
     */
    public static ToastManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ToastManager.class) {
                if (sInstance == null) {
                    sInstance = new ToastManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes effect from the next toast built by make; a toast already showing keeps its old look.
     */
    public void setConfig(ToastConfig targetConfig) {
        this.mConfig = targetConfig;
    }


    public void show(CharSequence message) {
        show(message, false);
    }

    /**
     * @param message 显示内容
     * @param isForce true 立即显示
     */
    public void show(final CharSequence message, boolean isForce) {
        boolean delay = false;
        long delayMillis = 0;
        long currentTime = System.currentTimeMillis();
        // 立刻显示的处理
        if (isForce) {
            // 立刻取消
            if (mToast != null) {
                mToast.cancel();
            }
        } else {
            // 两次显示间隔是否小于 2500ms
            delayMillis = currentTime - mLastShowTime;
            delay = delayMillis < 2500;
            if (delay) {
                delayMillis = 2500 - delayMillis;
            }
        }
        if (delay) {
            // The deferred call is forced, so it cancels whatever is showing; requests in the same
            // window all measure from the same mLastShowTime and so fire at about the same time.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastManager.this.show(message, true);
                }
            }, delayMillis);
        } else {
            // The immediate path runs on the calling thread, whereas deferred shows run on the
            // main looper.
            mToast = make(message);
            mToast.show();
            VdsAgent.showToast(mToast);
            // Stamped only on real display, so the next 2500 ms window starts from when a toast
            // actually appeared.
            mLastShowTime = System.currentTimeMillis();
        }
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }


    /**
     * Inflates the layout, sets the message, applies the current config and centers the toast with
     * a 48 dp vertical offset.
     */
    private Toast make(CharSequence message) {
        Toast toast = new Toast(mAppContext);
        LayoutInflater inflater = (LayoutInflater) mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ik_toast, null);
        View contentView = view.findViewById(com.xgr.alipay.R.id.content);
        TextView messageView = (TextView) view.findViewById(com.xgr.alipay.R.id.message);
        messageView.setText(message);
        applyConfig(contentView, messageView);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, ResHelper.dip2px(mAppContext, 48));
        toast.setDuration(Toast.LENGTH_SHORT);
        // Handler wrapping happens only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToast(toast);
        }
        return toast;
    }

    private Drawable createBackground(Context context) {
        // The radius is converted from dip here, while the config stroke width reaches setStroke
        // unconverted, as raw pixels.
        float radius = ResHelper.dip2px(context, 22);
        return ResHelper.createGradientDrawable(mConfig.getBackgroundColor(),
                mConfig.getStrokeColor(),
                mConfig.getStrokeWidth(), radius);
    }

    private void applyConfig(View container, TextView messageView) {
        container.setBackground(createBackground(container.getContext()));
        messageView.setTextColor(mConfig.getTextColor());
    }

    private void setDefaultConfig() {
        ToastConfig config = new ToastConfig();
        config.setBackground(0xFFFFFFFF);
        // Stroke width 2 is in pixels, not dip, because createBackground passes it to setStroke
        // directly.
        config.setStroke(0x1A000000, 2);
        config.setTextColor(0xFF333333);
        this.mConfig = config;
    }

    /**
     * Uses reflection to reach Toast's mTN object and replace its mHandler with a HandlerProxy
     * that wraps the original; if a field is missing or inaccessible, the error is only logged and
     * the toast shows unwrapped.
     */
    private static void hookToast(Toast toast) {
        Log.i("ToastManager", "[HookToast]");
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(toast);
            Field mHField = mTN.getClass().getDeclaredField("mHandler");
            mHField.setAccessible(true);
            Handler mH = (Handler) mHField.get(mTN);
            mHField.set(mTN, new HandlerProxy(mH));
        } catch (NoSuchFieldException e) {
            Log.e("ToastManager", "[hookToast] NoSuchFieldException");
        } catch (IllegalAccessException e) {
            Log.e("ToastManager", "[hookToast] IllegalAccessException");
        }
    }

    /**
     * Forwards each message to the wrapped handler and catches BadTokenException with a warning
     * log, so that exception does not propagate out of the toast's message handling.
     */
    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Log.w("ToastManager", "receive BadTokenException");
            }
        }
    }

    /**
     * Each setter returns this so calls can chain; make reads the values each time it builds a
     * toast.
     */
    public static class ToastConfig {
        private int mBackgroundColor;
        private int mStrokeColor;
        private int mStrokeWidth;
        private int mTextColor;

        public ToastConfig setBackground(int color) {
            this.mBackgroundColor = color;
            return this;
        }

        public ToastConfig setStroke(int color, int width) {
            this.mStrokeColor = color;
            this.mStrokeWidth = width;
            return this;
        }

        public ToastConfig setTextColor(int color) {
            this.mTextColor = color;
            return this;
        }

        public int getBackgroundColor() {
            return mBackgroundColor;
        }

        public int getStrokeColor() {
            return mStrokeColor;
        }

        public int getStrokeWidth() {
            return mStrokeWidth;
        }

        public int getTextColor() {
            return mTextColor;
        }
    }
}
