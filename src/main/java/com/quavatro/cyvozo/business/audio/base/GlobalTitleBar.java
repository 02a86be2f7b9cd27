/*
 * Title bar view inflated from new_audio_title_bar. initView looks up the back, cancel, quit,
 * title, right-button, secondary-button and subtitle views and routes their clicks to this object.
 * onClick drops fast repeat taps, then dispatches by view id to whichever callback the caller
 * registered through the setOn...Click methods, doing nothing when that callback is unset.
 * setStyle reveals preset combinations of these controls. The text setters ignore empty input, so
 * they can show and fill views but not clear or hide them.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
    private static final String TAG = GlobalTitleBar.class.getSimpleName();

    /**
     * Each button holds one callback. A later call replaces the earlier one, and passing null
     * makes that button's tap do nothing.
     */
    public void setOnClick(ITitleBarBack backListener) {
        this.backListener = backListener;
    }

    public void setOnCancelClick(ITitleBarCancel cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnQuitClick(ITitleBarQuit quitListeners) {
        this.quitListener = quitListeners;
    }

    public void setOnSubClick(ITitleBarSubBtn subBtnListeners) {
        this.subBtnListener = subBtnListeners;
    }

    public void setOnRbtnClick(ITitleBarRbtn rbtnListeners) {
        this.rbtnListener = rbtnListeners;
    }

    public void setOnSubTitleClick(ITitleBarSubTitle subTitleListeners) {
        this.subTitleListener = subTitleListeners;
    }

    public interface ITitleBarBack {
        void onBack();
    }

    public interface ITitleBarCancel {
        void onCancel();
    }

    public interface ITitleBarQuit {
        void onQuit();
    }

    public interface ITitleBarSubBtn {
        void click();
    }

    public interface ITitleBarRbtn {
        void click();
    }

    public interface ITitleBarSubTitle {
        void click();
    }

    /**
     * All six listeners start null; onClick checks each one before calling it.
     */
    private ITitleBarBack backListener;
    private ITitleBarCancel cancelListener;
    private ITitleBarQuit quitListener;
    private ITitleBarSubBtn subBtnListener;
    private ITitleBarRbtn rbtnListener;
    private ITitleBarSubTitle subTitleListener;

    private TextView title;
    private ImageView back;
    private TextView cancel;
    private ImageView quit;
    private View new_title_bar_view;

    private TextView sub_title;
    private TextView tv_below_title;
    private ImageView sub_btn;
    private ImageView rbtn;

    private FrameLayout sub_layout;
    private FrameLayout back_container;

    private RelativeLayout contain;

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every id looked up here must exist in the inflated layout, because each result is
     * dereferenced immediately.
     */
    @Override
    protected void initView() {
        contain = (RelativeLayout) findViewById(R.id.titlebar);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        quit = (ImageView) findViewById(com.webank.mbank.ocr.R.id.quit);
        quit.setOnClickListener(this);

        title = (TextView) findViewById(butterknife.R.id.title);
        sub_btn = (ImageView) findViewById(R.id.sub_btn);
        sub_btn.setOnClickListener(this);

        rbtn = (ImageView) findViewById(R.id.rbtn);
        rbtn.setOnClickListener(this);

        sub_title = (TextView) findViewById(R.id.sub_title);
        sub_title.setOnClickListener(this);

        // tv_below_title gets no click listener; only setDistanceText fills it.
        tv_below_title = (TextView) findViewById(R.id.tv_below_title);

        back_container = (FrameLayout) findViewById(R.id.back_container);
        // Taps on the container around the back icon are forwarded to the icon in onClick.
        back_container.setOnClickListener(this);

        sub_layout = (FrameLayout) findViewById(R.id.sub_layout);
        new_title_bar_view = findViewById(R.id.new_title_bar_view);
    }


    public void setVisibleTitleBarView(int visible) {
        // Any value other than View.VISIBLE, including INVISIBLE, hides the view with GONE. The
        // change is also reported to VdsAgent.
        if (visible == View.VISIBLE) {
            new_title_bar_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(new_title_bar_view, View.VISIBLE);
        } else {
            new_title_bar_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(new_title_bar_view, View.GONE);
        }
    }

    public void setTitle(String title_text) {
        // Null or empty text is ignored and the previous title stays, so the title cannot be
        // cleared through this method.
        if (!TextUtils.isEmpty(title_text)) {
            title.setText(title_text);
        }
    }

    public void setSubTitleStyle(Context context, int resId) {
        sub_title.setTextAppearance(context, resId);
    }

    public void setSubTitle(String title_text) {
        // Empty text leaves the subtitle's visibility and text unchanged.
        if (!TextUtils.isEmpty(title_text)) {
            sub_title.setVisibility(View.VISIBLE);
            sub_title.setText(title_text);
        }
    }

    public void setSubView(View v) {
        // Existing children are not removed, so repeated calls stack views in sub_layout, each one
        // filling it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sub_layout.addView(v, lp);
    }

    /**
     * 隐藏左侧按钮(返回)
     */
    public void hideBackButton() {
        // INVISIBLE keeps the button's space in the layout, unlike setStyle(5), which uses GONE.
        back.setVisibility(View.INVISIBLE);
    }

    public void showBackButton() {
        back.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏右侧按钮背景
     */
    public void setRbtnBg(int resid) {
        rbtn.setBackgroundResource(resid);
    }

    /**
     * 隐藏标题栏右侧按钮
     */
    public void hideRbtn() {
        rbtn.setVisibility(View.INVISIBLE);
    }

    public void showRbtn() {
        rbtn.setVisibility(View.VISIBLE);
    }

    public ImageView getRbtn() {
        return rbtn;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightSubTitle() {
        return sub_title;
    }

    public void setDistanceText(String title_text) {
        if (!TextUtils.isEmpty(title_text)) {
            tv_below_title.setVisibility(View.VISIBLE);
            tv_below_title.setText(title_text);
        }
    }


    public void setStyle(int style) {
        // Styles only ever make controls visible (case 5 also removes back), so two calls combine
        // their effects. Style 0 and values outside 0 to 5 change nothing. For example,
        // setStyle(3) shows the secondary and right buttons, each with its drawable.
        switch (style) {
            case 0:
                break;
            case 1:
                rbtn.setVisibility(View.VISIBLE);
                rbtn.setBackgroundResource(R.drawable.add_new);
                break;
            case 2:
                sub_title.setVisibility(View.VISIBLE);
                break;
            case 3:
                sub_btn.setVisibility(View.VISIBLE);
                rbtn.setVisibility(View.VISIBLE);
                rbtn.setBackgroundResource(R.drawable.share_new);
                sub_btn.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
                break;
            case 4:
                // Shows the quit icon and the right button, keeping the right button's current
                // background.
                quit.setVisibility(View.VISIBLE);
                rbtn.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Swaps back for cancel and shows the subtitle. Back becomes GONE, so
                // showBackButton is needed to bring it back.
                cancel.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                sub_title.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_audio_title_bar;
    }

    @Override
    public void onClick(View v) {
        // Reported to VdsAgent before the fast-click check, so dropped taps are still reported.
        VdsAgent.onClick(this, v);
        // A tap that ClickUtils judges too quick stops here, before any callback runs.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_container:
                // performClick re-enters onClick with the back view, so the back callback runs
                // through the same path, including a fast-click check against that view.
                back.performClick();
                break;
            case R.id.back:
                if (backListener != null) {
                    backListener.onBack();
                }
                break;
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case com.webank.mbank.ocr.R.id.quit:
                if (quitListener != null) {
                    quitListener.onQuit();
                }
                break;
            case R.id.sub_btn:
                if (subBtnListener != null) {
                    subBtnListener.click();
                }
                break;
            case R.id.rbtn:
                if (rbtnListener != null) {
                    rbtnListener.click();
                }
                break;
            case R.id.sub_title:
                if (subTitleListener != null) {
                    subTitleListener.click();
                }
                break;
        }
    }
}
