/*
 * Wraps an inflated title-bar layout as a reusable view. initView looks up each child and
 * registers this object as click listener on the tappable ones, and onClick routes each tap by
 * view id to one of six optional callback interfaces. Callers then configure the bar through
 * setStyle, which reveals preset groups of buttons, and through setters for title, subtitle, extra
 * text, button background and an embedded sub view. Every view field is assigned only in initView,
 * so the setters and hide methods depend on it having run first.
 */
package com.quavatro.cyvozo.common.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {


    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public interface OnQuitClickListener {
        void onQuitClick();
    }

    public interface OnSubClickListener {
        void onSubClick();
    }

    public interface OnSubTitleClickListener {
        void onSubTitleClick();
    }

    public interface OnRbtnClickListener {
        void onRbtnClick();
    }


    /**
     * Each event holds at most one callback. The matching setter replaces any earlier one, and
     * while a callback is null its tap does nothing.
     */
    public OnBackClickListener backClickListener;
    public OnSubClickListener subClickListener;
    public OnQuitClickListener quitClickListener;
    public OnCancelClickListener cancelClickListener;
    public OnSubTitleClickListener subTitleClickListener;
    public OnRbtnClickListener rbtnClickListener;


    public ImageView getRbtn() {
        return rbtn;
    }

    public TextView getRightSubTitle() {
        return subTitle;
    }

    public TextView getTitle() {
        return title;
    }


    /**
     * These are filled in by initView. title, subLayout and titleBarView get no click listener
     * there, so taps on them never reach onClick.
     */
    public ImageView backBtn;
    public TextView cancelBtn;
    public ImageView subBtn;
    public ImageView rbtn;
    public TextView title;
    public ImageView quitBtn;
    public TextView subTitle;
    public FrameLayout subLayout;

    public View titleBarView;

    public FrameLayout backContainer;

    @Override
    public void onClick(View v) {

        // A tap that ClickUtils.shouldIgnoreClick flags is dropped before any callback runs. Ids
        // without a case below are ignored silently.
        if (ClickUtils.shouldIgnoreClick(v))
            return;

        switch (v.getId()) {
            case R.id.back:
                if (this.backClickListener != null) {
                    this.backClickListener.onBackClick();
                }

                break;
            case R.id.cancel:
                if (this.cancelClickListener != null) {
                    this.cancelClickListener.onCancel();
                }
                break;

            case R.id.quit:
                if (this.quitClickListener != null) {
                    this.quitClickListener.onQuitClick();
                }

                break;
            case R.id.rbtn:
                if (this.rbtnClickListener != null) {
                    this.rbtnClickListener.onRbtnClick();
                }
                break;

            case R.id.sub_title:
                if (this.subTitleClickListener != null) {
                    this.subTitleClickListener.onSubTitleClick();
                }
                break;

            // Forwards the larger container tap to the back button, so the back callback runs
            // through the R.id.back case, including a second shouldIgnoreClick check made on the
            // back button itself.
            case R.id.back_container:
                this.backBtn.performClick();
                break;

            case R.id.sub_btn:
                if (this.subClickListener != null) {
                    this.subClickListener.onSubClick();
                }
                break;


        }
    }


    /**
     * Wires exactly the ids that onClick handles: back, cancel, quit, sub_btn, rbtn, sub_title and
     * back_container.
     */
    @Override
    public void initView() {
        RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.titlebar);

        backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        cancelBtn = (TextView) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);

        quitBtn = (ImageView) findViewById(R.id.quit);
        quitBtn.setOnClickListener(this);

        title = (TextView) findViewById(androidx.media.R.id.title);

        subBtn = (ImageView) findViewById(R.id.sub_btn);
        subBtn.setOnClickListener(this);

        rbtn = (ImageView) findViewById(R.id.rbtn);

        rbtn.setOnClickListener(this);


        subTitle = (TextView)findViewById(R.id.sub_title);
        subTitle.setOnClickListener(this);

        // distanceText is declared further down, next to its setter.
        distanceText = (TextView) findViewById(R.id.tv_below_title);

        backContainer = (FrameLayout)findViewById(R.id.back_container);

        backContainer.setOnClickListener(this);
        subLayout = (FrameLayout) findViewById(R.id.sub_layout);
        titleBarView = findViewById(R.id.new_title_bar_view);
    }


    public GlobalTitleBar(Context mContext) {
        super(mContext);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initView looks up its ids in this layout. Any id missing from it leaves a null field, and
     * the setOnClickListener calls in initView would then throw.
     */
    @Override
    public int getLayoutId() {

        return R.layout.qs;
    }





    /**
     * INVISIBLE keeps the button's space in the layout, whereas setStyle(5) uses GONE and releases
     * it.
     */
    public void hideBackButton() {
        this.backBtn.setVisibility(INVISIBLE);
    }


    public void hideRbtn() {
        this.rbtn.setVisibility(INVISIBLE);
    }

    /**
     * Only the right-hand subtitle is restyled; the main title is untouched.
     */
    public void setTextAppearance(Context context, int resid) {
        subTitle.setTextAppearance(context, resid);
    }

    public TextView distanceText;
    /**
     * A null or empty string is ignored, and the view is never hidden again here, so earlier text
     * stays shown.
     */
    public void setDistanceText(String colorText) {
        if (!TextUtils.isEmpty(colorText)) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(colorText);
        }
    }

    public void setOnCancelClick(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }


    /**
     * Despite the general name, this registers the back-button callback.
     */
    public void setOnClick(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }


    public void setOnQuitClick(OnQuitClickListener quitClickListener) {
        this.quitClickListener = quitClickListener;
    }


    public void setOnRbtnClick(OnRbtnClickListener rbtnClickListener) {
        this.rbtnClickListener = rbtnClickListener;
    }


    public void setOnSubClick(OnSubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }


    public void setOnSubTitleClick(OnSubTitleClickListener subTitleClickListener) {
        this.subTitleClickListener = subTitleClickListener;
    }


    /**
     * setStyle 1 and 3 overwrite this background, so call this after setStyle to keep it.
     */
    public void setRbtnBg(final int id) {
        this.rbtn.setBackgroundResource(id);
    }


    /**
     * Each preset only reveals views, and case 5 also removes the back button. For example, style
     * 3 shows both sub_btn and rbtn and gives each its own drawable. Style 4 shows rbtn with
     * whatever background it already has. Any value other than 1 to 5 changes nothing. Calling
     * setStyle again adds to the earlier changes rather than undoing them.
     */
    public void setStyle(int style) {
        switch (style) {
            case 1:
                this.rbtn.setVisibility(View.VISIBLE);
                this.rbtn.setBackgroundResource(R.drawable.ue);
                break;
            case 2:
                this.subTitle.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.subBtn.setVisibility(View.VISIBLE);
                this.rbtn.setVisibility(View.VISIBLE);
                this.rbtn.setBackgroundResource(R.drawable.aga);
                this.subBtn.setBackgroundResource(R.drawable.a2n);

                break;
            case 4:
                this.quitBtn.setVisibility(View.VISIBLE);
                this.rbtn.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.cancelBtn.setVisibility(View.VISIBLE);
                this.backBtn.setVisibility(View.GONE);
                this.subTitle.setVisibility(View.VISIBLE);
                break;
        }


    }


    /**
     * Empty input leaves both the text and the visibility as they were.
     */
    public void setSubTitle(String title) {

        if (!TextUtils.isEmpty(title)) {
            this.subTitle.setVisibility(View.VISIBLE);
            this.subTitle.setText(title);
        }

    }


    /**
     * The view is added without removing earlier children, so repeated calls stack views inside
     * subLayout, each filling it.
     */
    public void setSubView(View view) {
        this.subLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Empty input keeps the previous title text.
     */
    public void setTitle(String title) {

        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }

    }

    /**
     * Every value other than VISIBLE, INVISIBLE included, hides the view with GONE.
     */
    public void setVisibleTitleBarView(int visible){
        if(visible == View.VISIBLE){
            titleBarView.setVisibility(View.VISIBLE);
        }else{
            titleBarView.setVisibility(View.GONE);
        }

    }
}
