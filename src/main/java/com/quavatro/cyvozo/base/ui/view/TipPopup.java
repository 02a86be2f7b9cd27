/*
 * A tooltip PopupWindow that shows a text message near an anchor view and then dismisses itself
 * after a delay. Every show method sets the text, calls showAtLocation and then schedules the
 * dismissal on the shared handler. The centred variants work out screen coordinates from the
 * popup's measured content size, which getWidth and getHeight provide. Instances come only from
 * the newInstance factories, which fix the layout, the background, the outside-touch mode and the
 * duration, 3000 ms unless one is passed.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.utils.DisplayUtil;

/**
 * Popup窗口 提示框，定时消失
 */
public class TipPopup extends PopupWindow {

    /**
     * Delay in milliseconds for the show methods that take no duration; it stays 3000 unless a
     * factory or setDuration changes it.
     */
    private int mDuration = 3 * 1000;

    /**
     * Popup窗口的显示容器
     */
    private Activity mContext;

    private TextView txt_content;

    public static final String TAG = "TipPopup";

    /**
     * This Handler is shared by all popups and bound to the looper of the thread that first loads
     * the class. Each show replaces the popup's previous pending dismissal, so only the latest
     * show's duration applies.
     */
    private static Handler mHandler = new Handler();

    private Runnable mDismissRunnable;

    private View contentView;

    public static final int drawableInkeColorId = R.drawable.inke_popup_down_bg_inke_color;

    public static final int drawableId = R.drawable.inke_popup_bg;

    public static final int drawableDownId = R.drawable.inke_popup_down_bg;

    private TipPopup(Activity context, int duration, int layoutId, boolean modal, int drawableId, int maxWidth) {
        super(context);
        mContext = context;
        mDuration = duration;
        // The layout must hold a TextView with id txt_content, which every show method writes
        // into.
        contentView = mContext.getLayoutInflater().inflate(layoutId, null);
        contentView.setBackgroundResource(drawableId);
        setContentView(contentView);
        txt_content = (TextView) contentView.findViewById(R.id.txt_content);
        // A positive maxWidth caps the text width and limits the text to four lines; 0 leaves both
        // unset.
        if (maxWidth > 0) {
            txt_content.setMaxWidth(maxWidth);
            txt_content.setMaxLines(4);
        }
        setAnimationStyle(R.style.popup_tip_animation);
        setClippingEnabled(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The modal flag only decides whether the popup is told about touches outside it; the
        // popup never takes focus.
        setOutsideTouchable(modal);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.inke_color_29));
    }

    public static TipPopup newInstance(Activity context, int layoutId, boolean modal, int drawableId) {
        return new TipPopup(context, 3 * 1000, layoutId, modal, drawableId, 0);
    }

    public static TipPopup newInstance(Activity context, int layoutId, boolean modal, int drawableId, int maxWidth) {
        return new TipPopup(context, 3 * 1000, layoutId, modal, drawableId, maxWidth);
    }

    public static TipPopup newInstance(Activity context, int duration, int layoutId, boolean modal, int drawableId) {
        return new TipPopup(context, duration, layoutId, modal, drawableId, 0);
    }

    /**
     * pass the autoburry
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // After the normal show, the same arguments are reported to VdsAgent.
        VdsAgent.showAtLocation(this, parent, gravity, x, y);
    }

    /**
     * 显示弹出窗口
     */
    public void show(View v, String content, int duration) {
        if (v == null)
            return;
        setContent(content);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // 出现在正中间
        showAtLocation(v, Gravity.NO_GRAVITY, loc[0] + v.getWidth() / 2 - getWidth() / 2, loc[1] - getHeight() - 5);
        dismissInTime(duration);
    }

    public void showUp(View v, String content, int duration, int leftMarginNum) {
        if (v == null)
            return;
        setContent(content);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int leftMargin = DisplayUtil.dip2px(v.getContext(), leftMarginNum);
        // 出现在正中间
        showAtLocation(v, Gravity.NO_GRAVITY, loc[0] + v.getWidth() / 2 - getWidth() / 2 + leftMargin, loc[1] - getHeight() * 2 - DisplayUtil.dip2px(v.getContext(), 5));
        dismissInTime(duration);
    }

    public void showDown(View v, String content, int duration) {

        setContent(content);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // 出现在正中间
        showAtLocation(v, Gravity.NO_GRAVITY, loc[0] + v.getWidth() / 2 - getWidth() / 2, loc[1] + v.getHeight() + 5);
        dismissInTime(duration);
    }

    public void showDown(View v, String content, int duration, int offset) {

        setContent(content);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // 出现在正中间
        showAtLocation(v, Gravity.NO_GRAVITY, loc[0] + v.getWidth() / 2 - getWidth() / 2, loc[1] + v.getHeight() + offset);
        dismissInTime(duration);
    }

    public void show(View v, String content) {
        show(v, content, mDuration);
    }

    public void showDown(View v, String content) {
        showDown(v, content, mDuration);
    }

    public void showDownX(View v, String content, int x, int offset) {
        setContent(content);
        // Here x is used as given, and y is the anchor's height plus offset rather than a screen
        // position.
        showAtLocation(v, Gravity.NO_GRAVITY, x, v.getHeight() + offset);
        dismissInTime(mDuration);
    }

    public void showAt(View v, String content, int x, int y) {
        setContent(content);
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        dismissInTime(mDuration);
    }

    public int getWidth() {
        // Measuring with spec 0 (UNSPECIFIED, size 0) gives the content's natural size, so the
        // placement sums work before the popup is shown.
        contentView.measure(0, 0);
        return contentView.getMeasuredWidth();
    }

    public int getHeight() {
        contentView.measure(0, 0);
        return contentView.getMeasuredHeight();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    private void dismissInTime(int duration) {
        if (mDismissRunnable != null) {
            mHandler.removeCallbacks(mDismissRunnable);
        }
        // The runnable holds this popup; it first dismisses through the guarded helper, then calls
        // dismiss() directly.
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismissPopupWindow(TipPopup.this);
                dismiss();
            }
        };
        mHandler.postDelayed(mDismissRunnable, duration);
    }

    private static void dismissPopupWindow(PopupWindow popup) {
        try {
            // Dismisses only a popup that is still showing; any exception is printed and
            // swallowed.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
