/*
 * Compound view that shows a user number, optionally styled as a "pretty number" badge, with a
 * copy button that starts hidden. init inflates the layout and caches the child views.
 * setPreetyNumberData restyles the number label as a rounded badge with an icon and custom colors.
 * reset reverts that styling, but only if a non-zero model was set. Touch dispatch fires the copy
 * button's click on ACTION_DOWN, and long-click listeners are forwarded to the two text views.
 */
package com.cyvozo.gift.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.util.GiftUtil;
import app.util2.StringUtils;
import com.quavatro.cyvozo.common.plugin.model.PrettyNumberModel;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;

public class InkeNumberTextView extends RelativeLayout {

    private SimpleDraweeView prettyIcon;
    private TextView prettyUid;
    private TextView inkeNumber;

    private TextView tvCopy;
    private PrettyNumberModel mPrettyNumberModel;

    public InkeNumberTextView(Context context) {
        super(context);
        init();
    }

    public InkeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InkeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_inke_number, this, true);
        prettyIcon = (SimpleDraweeView) findViewById(R.id.pretty_icon);
        prettyUid = (TextView) findViewById(R.id.pretty_id);
        inkeNumber = (TextView) findViewById(R.id.inke_number);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        // The copy button is hidden by default, and nothing in this class makes it visible again.
        tvCopy.setVisibility(View.GONE);
    }

    public void setUid(String uid, @ColorInt int color) {
        prettyUid.setText(uid);
        // A color of 0 (fully transparent) means "keep the layout's colors" and leaves both texts
        // unchanged.
        if (color != 0) {
            prettyUid.setTextColor(color);
            inkeNumber.setTextColor(color);
        }
    }

    public void setPreetyNumberData(PrettyNumberModel model) {
        mPrettyNumberModel = model;
        // The model is stored before this check, so a null or id-0 model also makes a later reset
        // do nothing.
        if (model == null || model.id == 0) return;
        prettyIcon.setVisibility(View.VISIBLE);
        prettyUid.setBackgroundResource(R.drawable.inke_number_round_bg);
        prettyUid.setPadding(dpToPx(getContext(), 12), dpToPx(getContext(), 1), dpToPx(getContext(), 4), 0);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) prettyUid.getLayoutParams();
        param.setMargins(dpToPx(getContext(), 53), 0, 0, 0);
        param.height = dpToPx(getContext(), 14);
        prettyUid.setLayoutParams(param);
        prettyUid.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_12));
        prettyUid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        prettyUid.setIncludeFontPadding(false);
        prettyUid.getPaint().setFakeBoldText(true);

        // colorEasyVerify filters the string first, because Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if(!StringUtils.isBlank(model.background_color) && GiftUtil.colorEasyVerify(model.background_color)){
            // mutate() gives this view its own copy of the drawable, so recoloring it does not
            // affect other views using the same resource; the cast requires inke_number_round_bg
            // to be a shape (gradient) drawable.
            GradientDrawable drawable = (GradientDrawable) prettyUid.getBackground().mutate();
            drawable.setColor(Color.parseColor(model.background_color));
        }
        if(!StringUtils.isBlank(model.font_color) && GiftUtil.colorEasyVerify(model.font_color)){
            prettyUid.setTextColor(Color.parseColor(model.font_color));
        }

        if(!StringUtils.isBlank(model.hang_pic)){
            LoadPicUtils.loadPicWithDp(model.hang_pic, prettyIcon, 0, 18, 18);
        }
    }

    public void reset(){
        // Reverts only when the stored model passed the same check as setPreetyNumberData, so
        // calling it on a view that was never styled is a no-op.
        if (mPrettyNumberModel==null||mPrettyNumberModel.id == 0) return;
        prettyIcon.setVisibility(View.GONE);
        prettyUid.setBackgroundResource(R.color.inke_color_12);
        prettyUid.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_127));
        prettyUid.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) prettyUid.getLayoutParams();
        param.setMargins(dpToPx(getContext(), 42), dpToPx(getContext(), 6), 0, 0);
        param.height = dpToPx(getContext(), 18);
        prettyUid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        prettyUid.getPaint().setFakeBoldText(false);
        prettyUid.setLayoutParams(param);
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 2.75 gives
        // 38.5 + 0.5 = 39 px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true on a down inside the button claims the gesture, so the copy click fires
        // on press rather than on release, and the button never receives the event itself.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (downOnRect(ev, tvCopy)) {
                tvCopy.callOnClick();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the view's bounds from its window position and size, then tests the event's raw
     * coordinates against them; a zero-size view gives an empty rect, which contains no point.
     */
    protected boolean downOnRect(MotionEvent ev, View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        int x = xy[0];
        int y = xy[1];
        RectF rectF = new RectF(x, y, x + v.getWidth(), y + v.getHeight());
        return rectF.contains(ev.getRawX(), ev.getRawY());
    }

    /**
     * 若想要监听到长按事件，需要调用本方法
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is not registered on this layout itself, so long presses outside the two
        // text views are not reported.
        prettyUid.setOnLongClickListener(l);
        inkeNumber.setOnLongClickListener(l);
    }

    /**
     * 用于设置 复制按钮 的点击事件监听
     *
     * @param l 监听
     */
    public void setOnCopyClickListener(OnClickListener l) {
        tvCopy.setOnClickListener(l);
    }
}
