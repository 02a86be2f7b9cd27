/*
 * Shows a user's ID line made of an ID text, an optional special-number icon and a copy button,
 * all inflated from one layout by every constructor. setPrettyNumberData restyles the ID text into
 * a rounded badge with optional custom colours and a network-loaded icon. reset puts the plain
 * style back, but only when the last stored id is non-zero. Touches are checked at dispatch so
 * that a press inside the copy button fires its click listener directly, and long-press listeners
 * go to the two text views.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.ui.R;

public class InKeNumberTextView extends RelativeLayout {

    private SimpleDraweeView prettyIcon;//靓号图标
    private TextView prettyUid;//靓号编号
    private TextView inKeNumber;//ID号
    private TextView tvCopy;//复制按钮
    /**
     * Last id passed to setPrettyNumberData; zero means the badge style was not applied, and then
     * reset does nothing.
     */
    private int prettyId;

    public InKeNumberTextView(Context context) {
        super(context);
        init();
    }

    public InKeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InKeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_inke_number, this, true);
        prettyIcon = (SimpleDraweeView) findViewById(R.id.pretty_icon);
        prettyUid = (TextView) findViewById(R.id.pretty_id);
        inKeNumber = (TextView) findViewById(R.id.inke_number);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        // The copy button starts hidden; while it has zero size the rectangle built in downOnRect
        // is empty and never contains a touch.
        tvCopy.setVisibility(GONE);
    }

    public void setUid(String uid, int color) {
        prettyUid.setText(uid);
        // Zero keeps the current colours, so a fully transparent colour (also the int 0) cannot be
        // applied through this method.
        if (color != 0) {
            prettyUid.setTextColor(color);
            inKeNumber.setTextColor(color);
        }
    }

    public void setPrettyNumberData(int prettyId, String numberBgColor, String numberTextColor, String numListUrl) {
        this.prettyId = prettyId;
        // The id is stored before this check, so passing 0 records the plain state and leaves the
        // current styling untouched.
        if (prettyId == 0) {
            return;
        }
        prettyIcon.setVisibility(VISIBLE);
        prettyUid.setBackgroundResource(R.drawable.inke_number_round_bg);
        // Pixel sizes come from dpToPx; at density 2.0 the 12dp left padding is 12*2+0.5 = 24.5,
        // truncated to 24 px.
        prettyUid.setPadding(dpToPx(getContext(), 12f), dpToPx(getContext(), 1f), dpToPx(getContext(), 4f), 0);
        LayoutParams lp = (LayoutParams) prettyUid.getLayoutParams();
        lp.setMargins(dpToPx(getContext(), 53f), 0, 0, 0);
        lp.height = dpToPx(getContext(), 14f);
        prettyUid.setLayoutParams(lp);
        prettyUid.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_12));
        prettyUid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        prettyUid.setIncludeFontPadding(false);
        prettyUid.getPaint().setFakeBoldText(true);
        //设置背景色
        if (colorEasyVerify(numberBgColor)) {
            // The background resource is set just above, and mutate() gives this view its own
            // drawable, so the recolour does not reach other users of that resource; the cast
            // needs the resource to be a gradient shape.
            GradientDrawable myBg = (GradientDrawable) prettyUid.getBackground().mutate();
            myBg.setColor(Color.parseColor(numberBgColor));
        }
        //设置文字颜色
        if (colorEasyVerify(numberTextColor)) {
            prettyUid.setTextColor(Color.parseColor(numberTextColor));
        }
        //设置靓号->icon

        if (!TextUtils.isEmpty(numListUrl)) {
            updateImageFromNetwork(prettyIcon, numListUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    public static void updateImageFromNetwork(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        // The tag holds the last URL loaded into this view; it must be a String or null for this
        // cast to work.
        String preUrl = view.getTag() == null ? "" : (String) view.getTag();

        // With the same URL as last time nothing is rebuilt, so binding again does not restart the
        // load.
        if (url.compareTo(preUrl) != 0) {

            view.setTag(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(view.getController()).build();
            view.setController(draweeController);

        }
    }

    public void reset() {
        // Only undoes the badge styling when setPrettyNumberData last stored a non-zero id;
        // prettyId is not cleared here.
        if (prettyId == 0) {
            return;
        }
        prettyIcon.setVisibility(GONE);
        prettyUid.setBackgroundResource(R.color.inke_color_12);
        prettyUid.setTextColor(ContextCompat.getColor(getContext(), R.color.inke_color_127));
        prettyUid.setPadding(0, 0, 0, 0);
        LayoutParams lp = (LayoutParams) prettyUid.getLayoutParams();
        lp.setMargins(dpToPx(getContext(), 42f), dpToPx(getContext(), 6f), 0, 0);
        lp.height = dpToPx(getContext(), 18f);
        prettyUid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        prettyUid.getPaint().setFakeBoldText(false);
        prettyUid.setLayoutParams(lp);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 53dp at density 1.5 gives
        // 79.5 + 0.5 = 80 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is tested; a press inside the copy button fires its click at once,
        // and returning true means the children never see that down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (downOnRect(ev, tvCopy)) {    // 这里传入你需要监听的 组件对象
                tvCopy.callOnClick();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean downOnRect(MotionEvent ev, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        RectF rectF = new RectF(x, y, x + view.getWidth(), y + view.getHeight());
        return rectF.contains(ev.getRawX(), ev.getRawY());    // 参数是相对于屏幕的位置，如果是相对于父组件的要减去父组件的位移。
    }

    public static boolean colorEasyVerify(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        } else if (color.length() == 9) {
            return true;
        } else if (color.length() == 7) {
            return true;
        }
        return false;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is not registered on this layout itself; it goes to both text views
        // instead.
        prettyUid.setOnLongClickListener(l);
        inKeNumber.setOnLongClickListener(l);
    }

    public void setOnCopyClickListener(OnClickListener l) {
        tvCopy.setOnClickListener(l);
    }
}
