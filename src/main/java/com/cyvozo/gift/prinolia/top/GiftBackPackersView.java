/*
 * A horizontal tab bar with three tabs that switches between three slider containers by sliding
 * their current root views sideways by one screen width. selectedPage (0 gift wall, 1 backpack, 2
 * score) and three flags hold the current tab. Each select method returns early if its tab is
 * already selected or isLocked is true. Otherwise it restyles all three tabs, hides the
 * continue-send view, slides the old page out and the new one in, then records the page and
 * notifies sliderCallBack. Animators are built on first use and reused. onClick routes tab taps,
 * and setPointViewVisibility shows or hides the score tab.
 */
package com.cyvozo.gift.prinolia.top;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.bottom.BottomView;
import com.cyvozo.gift.prinolia.bottom.ContinueSendView;
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainer;
import com.cyvozo.gift.prinolia.slider.packers.PackersWallSliderContainer;
import com.cyvozo.gift.prinolia.slider.score.ScoreWallSliderContainer;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.DensityUtils;

/**
 * 礼物全部 , 背包 按钮点击效果
 */
public class GiftBackPackersView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives 0, 1 or 2 after a tab switch has completed its state update; it is not called when
     * a select method returns early.
     */
    public static interface SliderViewCallBack {
        void onPageSelected(int position);
    }

    /**
     * The three tab buttons; each layout gets this view as its click listener in bindViews.
     */
    public LinearLayout prinoLiaPresentLayout, packersPresentLayout, scorePresentLayout;
    public ImageView prinoLiaPresentIcon, packersPresentIcon, scorePresentIcon;
    public TextView prinoLiaPresentTitle, packersPresentTitle, scorePresentTitle;
    /**
     * Sources of the root views that are slid in and out; any of them may be null, and every use
     * checks both the container and its current root view.
     */
    public PrinoLiaSliderContainer prinoLiaSliderContainer;
    public PackersWallSliderContainer packersSliderContainer;
    public ScoreWallSliderContainer scoreSliderContainer;
    public SliderViewCallBack sliderCallBack;
    public ContinueSendView continueSendView;
    /**
     * Screen width in pixels, so a page at plus or minus slideDistance sits fully off screen. On a
     * 1080 px wide screen a page slides between -1080 and 0.
     */
    public int slideDistance;

    /**
     * 当前选中页码
     */
    public int selectedPage;

    /**
     * Exactly one of these is true after init and after each completed select call; they are the
     * already-selected guards.
     */
    public boolean isPrinoLiaSelected;
    public boolean isPackersSelected;
    public boolean isScoreSelected;
    /**
     * While true, all three select methods return without changing anything, including the call
     * made from setPointViewVisibility.
     */
    public boolean isLocked = false;


    /**
     * Each animator is created on first use for the view passed at that time and restarted on
     * later calls, with a 500 ms accelerate-decelerate curve.
     */
    public ObjectAnimator prinoLiaSlideInAnimator = null;
    public ObjectAnimator prinoLiaSlideOutAnimator = null;
    public ObjectAnimator packersSlideInAnimator = null;
    public ObjectAnimator packersSlideOutAnimator = null;
    /**
     * The score page has separate left and right animators because it can enter and leave from
     * either side, depending on the other page.
     */
    public ObjectAnimator scoreSlideInRightAnimator = null;
    public ObjectAnimator scoreSlideInLeftAnimator = null;
    public ObjectAnimator scoreSlideOutRightAnimator = null;
    public ObjectAnimator scoreSlideOutLeftAnimator = null;

    public GiftBackPackersView(Context context, PrinoLiaSliderContainer prinoLiaSliderContainer, BottomView bottomAreaView, PackersWallSliderContainer packersWallSliderContainer, ScoreWallSliderContainer scoreWallSliderContainer, ContinueSendView bottomContinueView) {
        super(context);
        // slideDistance is set before init so it is ready before any tab can be clicked.
        slideDistance = DensityUtils.getScreenWidth(getContext());
        this.continueSendView = bottomContinueView;
        this.prinoLiaSliderContainer = prinoLiaSliderContainer;
        this.packersSliderContainer = packersWallSliderContainer;
        this.scoreSliderContainer = scoreWallSliderContainer;
        init(context);
    }


    public void setOnSliderViewCallBack(GiftBackPackersView.SliderViewCallBack sliderViewCallBack) {
        sliderCallBack = sliderViewCallBack;
    }

    /**
     * 初始化视图
     */
    public final void init(Context context) {
        setOrientation(HORIZONTAL);

        // The gift wall starts selected, so the first tap on its tab does nothing.
        isPrinoLiaSelected = true;
        isPackersSelected = false;
        isScoreSelected = false;

        // Inflated without a parent, then added as this bar's only child with default layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_packers_layout, null);

        bindViews(view);

        this.addView(view);
    }

    /**
     * 绑定View
     */
    public final void bindViews(View view) {
        prinoLiaPresentLayout = view.findViewById(R.id.gift_wall_present_llyt);
        prinoLiaPresentLayout.setOnClickListener(this);
        prinoLiaPresentIcon = view.findViewById(R.id.gift_wall_present_icon_iv);
        prinoLiaPresentTitle = view.findViewById(R.id.gift_wall_present_title_tv);
        packersPresentLayout = view.findViewById(R.id.packers_present_llyt);
        packersPresentLayout.setOnClickListener(this);
        packersPresentIcon = view.findViewById(R.id.packers_present_icon_iv);
        packersPresentTitle = view.findViewById(R.id.packers_present_title_tv);
        scorePresentLayout = view.findViewById(R.id.score_present_llyt);
        scorePresentLayout.setOnClickListener(this);
        scorePresentIcon = view.findViewById(R.id.score_present_icon_iv);
        scorePresentTitle = view.findViewById(R.id.score_present_title_tv);
    }

    /**
     * 礼物墙进入动画
     */
    public final void slideInFromLeft(View view) {
        // Moves the view from -slideDistance to 0, entering from the left edge.
        if (view == null) return;
        if (prinoLiaSlideInAnimator == null) {
            prinoLiaSlideInAnimator = ObjectAnimator.ofFloat(view, "translationX", -slideDistance, 0);
            prinoLiaSlideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            prinoLiaSlideInAnimator.setDuration(500);
        }
        prinoLiaSlideInAnimator.start();
    }

    /**
     * 背包进入动画
     */
    public final void slideInFromRight(View view) {
        // Moves the view from +slideDistance to 0, entering from the right edge.
        if (view == null) return;
        if (packersSlideInAnimator == null) {
            packersSlideInAnimator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
            packersSlideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            packersSlideInAnimator.setDuration(500);
        }
        packersSlideInAnimator.start();
    }

    /**
     * 积分墙进入动画
     */
    public final void slideScoreInFromRight(View view) {
        if (view == null) return;
        if (scoreSlideInRightAnimator == null) {
            scoreSlideInRightAnimator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
            scoreSlideInRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreSlideInRightAnimator.setDuration(500);
        }
        scoreSlideInRightAnimator.start();
    }

    /**
     * 积分墙进入动画
     */
    public final void slideScoreInFromLeft(View view) {
        if (view == null) return;
        if (scoreSlideInLeftAnimator == null) {
            scoreSlideInLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", -slideDistance, 0);
            scoreSlideInLeftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreSlideInLeftAnimator.setDuration(500);
        }
        scoreSlideInLeftAnimator.start();
    }

    /**
     * 选中礼物墙
     */
    public final void selectPrinoLia() {

        // The already-selected check comes before the lock check; either one stops the switch with
        // no visible change.
        if (isPrinoLiaSelected) {
            return;
        }
        if (isLocked) {
            return;
        }
        isPrinoLiaSelected = true;
        isPackersSelected = false;
        isScoreSelected = false;

        // The continue-send view is hidden on every tab switch.
        if (continueSendView != null) {
            continueSendView.setVisibility(GONE);
        }
        // All three tabs are restyled: the gift wall tab gets its selected background, icon and
        // white title, and the others get their normal ones.
        prinoLiaPresentLayout.setBackgroundResource(R.drawable.gift_wall_present_select_icon);
        packersPresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);
        scorePresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);
        packersPresentIcon.setImageResource(R.drawable.backpackers_gift_present_normal_icon);
        prinoLiaPresentIcon.setImageResource(R.drawable.gift_wall_gift_present_select_icon);
        scorePresentIcon.setImageResource(R.drawable.icon_prinolia_score_normal);
        packersPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        prinoLiaPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_white));
        scorePresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        // The gift wall always enters from the left and the page being left exits to the right.
        // selectedPage still holds the old page while the branches below read it, so it is updated
        // only after the slides. Any page other than 1 is treated as the score wall; page 0 cannot
        // reach here because isPrinoLiaSelected would already be true.
        if (prinoLiaSliderContainer != null && null != prinoLiaSliderContainer.getCurrentRootView()) {
            slideInFromLeft(prinoLiaSliderContainer.getCurrentRootView());
        }
        // 当前在背包
        if (1 == selectedPage) {
            if (packersSliderContainer != null && null != packersSliderContainer.getCurrentRootView()) {
                slideOutToRight(packersSliderContainer.getCurrentRootView());
            }
        } else {
            // 当前在积分墙
            if (scoreSliderContainer != null && null != scoreSliderContainer.getCurrentRootView()) {
                slideScoreOutToRight(scoreSliderContainer.getCurrentRootView());
            }
        }
        // The callback fires only after selectedPage holds the new value, so a listener that reads
        // getSelectedPage sees 0.
        selectedPage = 0;
        if (sliderCallBack != null) {
            sliderCallBack.onPageSelected(0);
        }
    }

    /**
     * 选中背包
     */
    public final void selectPackers() {

        if (isPackersSelected) {
            return;
        }
        if (isLocked) {
            return;
        }
        // The flags are updated before the slides, but the slide branches read selectedPage, which
        // still holds the previous page.
        isPrinoLiaSelected = false;
        isPackersSelected = true;
        isScoreSelected = false;
        if (continueSendView != null) {
            continueSendView.setVisibility(GONE);
        }
        prinoLiaPresentLayout.setBackgroundResource(R.drawable.gift_wall_present_normal_icon);
        packersPresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_select_icon);
        // Only while the backpack is selected does the score tab use the left variant of the
        // normal background.
        scorePresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon_left);
        prinoLiaPresentIcon.setImageResource(R.drawable.gift_wall_gift_present_normal_icon);
        packersPresentIcon.setImageResource(R.drawable.backpackers_gift_present_select_icon);
        scorePresentIcon.setImageResource(R.drawable.icon_prinolia_score_normal);
        prinoLiaPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        packersPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_white));
        scorePresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        // Coming from page 0, the gift wall exits to the left. Any other page must be 2 here,
        // since page 1 returned early, so the score page exits to the left.
        if (selectedPage == 0) {
            if (prinoLiaSliderContainer != null && null != prinoLiaSliderContainer.getCurrentRootView()) {
                slideOutToLeft(prinoLiaSliderContainer.getCurrentRootView());
            }
        } else {
            if (scoreSliderContainer != null && null != scoreSliderContainer.getCurrentRootView()) {
                slideScoreOutToLeft(scoreSliderContainer.getCurrentRootView());
            }
        }
        if (packersSliderContainer != null && null != packersSliderContainer.getCurrentRootView()) {
            // The packers root is made visible before it slides in. selectPrinoLia does not do
            // this for the gift wall root.
            packersSliderContainer.getCurrentRootView().setVisibility(VISIBLE);
            slideInFromRight(packersSliderContainer.getCurrentRootView());
        }
        selectedPage = 1;
        if (sliderCallBack != null) {
            sliderCallBack.onPageSelected(1);
        }
    }

    /**
     * 显示积分墙
     */
    public final void selectScore() {
        if (isScoreSelected) {
            return;
        }
        if (isLocked) {
            return;
        }
        isPackersSelected = false;
        isPrinoLiaSelected = false;
        isScoreSelected = true;
        if (continueSendView != null) {
            continueSendView.setVisibility(GONE);
        }
        prinoLiaPresentLayout.setBackgroundResource(R.drawable.gift_wall_present_normal_icon);
        packersPresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);
        scorePresentLayout.setBackgroundResource(R.drawable.backpackers_wall_present_select_icon);
        prinoLiaPresentIcon.setImageResource(R.drawable.gift_wall_gift_present_normal_icon);
        packersPresentIcon.setImageResource(R.drawable.backpackers_gift_present_normal_icon);
        scorePresentIcon.setImageResource(R.drawable.icon_prinolia_score_select);
        prinoLiaPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        packersPresentTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        scorePresentTitle.setTextColor(getResources().getColor(R.color.inke_color_white));

        // 当前在礼物墙
        if (selectedPage == 0) {
            if (prinoLiaSliderContainer != null && null != prinoLiaSliderContainer.getCurrentRootView()) {
                slideOutToLeft(prinoLiaSliderContainer.getCurrentRootView());
            }
        } else {
            if (packersSliderContainer != null && null != packersSliderContainer.getCurrentRootView()) {
                slideOutToRight(packersSliderContainer.getCurrentRootView());
            }
        }
        if (scoreSliderContainer != null && null != scoreSliderContainer.getCurrentRootView()) {
            // The score root is made visible before it slides in, as the backpack root is in
            // selectPackers.
            scoreSliderContainer.getCurrentRootView().setVisibility(VISIBLE);
            // selectedPage still holds the old page here. From the gift wall the score page enters
            // from the right; from the backpack it enters from the left.
            if (selectedPage == 0) {
                slideScoreInFromRight(scoreSliderContainer.getCurrentRootView());
            } else {
                slideScoreInFromLeft(scoreSliderContainer.getCurrentRootView());
            }

        }
        // The page is recorded after the slides and before the callback, so the listener sees 2.
        selectedPage = 2;
        if (sliderCallBack != null) {
            sliderCallBack.onPageSelected(2);
        }
    }

    /**
     * 获取当前选中页面
     */
    public int getSelectedPage() {
        return selectedPage;
    }

    /**
     * 礼物墙滑出动画
     */
    public final void slideOutToLeft(View view) {
        // Moves the view from 0 to -slideDistance, leaving past the left edge.
        if (view == null) {
            return;
        }
        if (prinoLiaSlideOutAnimator == null) {
            prinoLiaSlideOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -slideDistance);
            prinoLiaSlideOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            prinoLiaSlideOutAnimator.setDuration(500);
        }
        prinoLiaSlideOutAnimator.start();
    }

    /**
     * 背包滑出动画
     */
    public final void slideOutToRight(View view) {
        // Moves the view from 0 to +slideDistance, leaving past the right edge.
        if (view == null) return;
        if (packersSlideOutAnimator == null) {
            packersSlideOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
            packersSlideOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            packersSlideOutAnimator.setDuration(500);
        }
        packersSlideOutAnimator.start();
    }

    /**
     * 积分墙滑出动画
     */
    public final void slideScoreOutToRight(View view) {
        // Moves the score view from 0 to +slideDistance; used when the gift wall is selected from
        // the score page.
        if (view == null) return;
        if (scoreSlideOutRightAnimator == null) {
            scoreSlideOutRightAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
            scoreSlideOutRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreSlideOutRightAnimator.setDuration(500);
        }
        scoreSlideOutRightAnimator.start();

    }

    /**
     * 积分墙滑出动画
     */
    public final void slideScoreOutToLeft(View view) {
        // Moves the score view from 0 to -slideDistance; used when the backpack is selected from
        // the score page.
        if (view == null) return;
        if (scoreSlideOutLeftAnimator == null) {
            scoreSlideOutLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -slideDistance);
            scoreSlideOutLeftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreSlideOutLeftAnimator.setDuration(500);
        }
        scoreSlideOutLeftAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as a fast double click are dropped before any tab switch
        // starts.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // Dispatch is by view id; a click from any other view is ignored.
        int id = v.getId();
        if (id == R.id.packers_present_llyt) {
            selectPackers();
        } else if (id == R.id.gift_wall_present_llyt) {
            selectPrinoLia();
        } else if (id == R.id.score_present_llyt) {
            selectScore();
        }
    }

    /**
     * Shows or hides the score tab and resizes the backpack tab to match. isVisible true gives the
     * backpack tab a 14 dp overlap with its left neighbour, and false gives 24 dp.
     */
    public void setPointViewVisibility(boolean isVisible) {
        if (scorePresentLayout != null) {
            scorePresentLayout.setVisibility(isVisible ? VISIBLE : GONE);
        }

        if (this.packersPresentLayout != null) {
            // The backpack tab is 85 by 30 dp. At density 3 that is 255 by 90 px, with a left
            // margin of -42 px when the score tab is visible or -72 px when it is hidden.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 85.0f), DensityUtils.dip2px(getContext(), 30.0f));
            linearLayoutParams.leftMargin = -DensityUtils.dip2px(getContext(), isVisible ? 14.0f : 24.0f);
            this.packersPresentLayout.setLayoutParams(linearLayoutParams);
        }
        // Hiding the score tab while it is selected moves back to the gift wall. If isLocked is
        // set, selectPrinoLia returns early and page 2 stays selected.
        if (!isVisible && selectedPage == 2) {
            selectPrinoLia();
        }
    }
}
