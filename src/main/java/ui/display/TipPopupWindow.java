/*
 * Non-focusable popup that shows a message next to an anchor view and closes itself after a set
 * time. The constructor inflates the content layout, which must contain a TextView with id
 * txt_content. showTip sets the text, shows the window and calls nextTime, which schedules the
 * dismissal on a Handler shared by all instances. getWidth and getHeight report the measured
 * content size rather than the WRAP_CONTENT values set in the constructor.
 */
package ui.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavatro.cyvozo.common.R;

public class TipPopupWindow extends PopupWindow {
    public Activity activity;
    public View contentView;
    public TextView contentText;
    /**
     * Milliseconds before the tip closes; the constructor always replaces this default.
     */
    public int duration = 3000;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first loads
     * the class, and the dismissal runnables run there.
     */
    public static Handler handler = new Handler();
    private Runnable dismissRunnable;

    @SuppressLint({"InflateParams"})
    public TipPopupWindow(Activity activity, int duration, int contentRes, boolean isOutsideTouch, int bg) {
        super(activity);
        this.activity = activity;
        this.duration = duration;
        this.contentView = activity.getLayoutInflater().inflate(contentRes, null);
        this.contentView.setBackgroundResource(bg);
        setContentView(this.contentView);
        this.contentText = (TextView) this.contentView.findViewById(R.id.txt_content);
        setAnimationStyle(R.style.popup_tip_animation);
        setClippingEnabled(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(isOutsideTouch);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.inke_color_29));
    }

    public static void dismissPopup(PopupWindow popup) {
        dismissSafely(popup);
    }

    /**
     * Ignores null or hidden popups and prints any exception from dismiss instead of throwing it.
     */
    public static void dismissSafely(PopupWindow popup) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TipPopupWindow create(Activity activity, int duration, int contentRes, boolean isOutsideTouch, int bg) {
        return new TipPopupWindow(activity, duration, contentRes, isOutsideTouch, bg);
    }

    public final void nextTime(int duration) {
        // A show before the last dismiss ran replaces it, so an earlier timer never closes a later tip.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                TipPopupWindow.dismissPopup(TipPopupWindow.this);
                TipPopupWindow.this.dismiss();
            }
        };
        // The delay is in milliseconds, and the runnable keeps a reference to this window until it
        // runs or is removed.
        handler.postDelayed(dismissRunnable, duration);
    }

    public void setMessage(String msg) {
        this.contentText.setText(msg);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showTip(View anchor, String msg, int x, int y) {
        setMessage(msg);
        // The y offset is the anchor's height plus y.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, anchor.getHeight() + y);
        nextTime(this.duration);
    }

    @Override
    public int getHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so these return the content's natural size, and
        // every call measures again.
        this.contentView.measure(0, 0);
        return this.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        this.contentView.measure(0, 0);
        return this.contentView.getMeasuredWidth();
    }
}
