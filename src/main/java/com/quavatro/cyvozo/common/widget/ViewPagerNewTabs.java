/*
 * Builds a horizontally scrolling row of text tabs that follows a ViewPager or ViewPager2, with a
 * sliding underline drawn by a child ViewPagerTabStrip that holds one TextView per page. Tabs come
 * from the pager adapter's titles or from a title list. XML attributes read once in the
 * constructor style them, and styleTab restyles them whenever the selection moves. Page events
 * reach onPageScrolled and onPageSelected from a ViewPager listener, or through
 * PageChangeForwarder for ViewPager2. Both map pager indexes through getDisplayPosition for
 * right-to-left layouts before updating the strip and centering the selected tab. The ViewPager
 * listener is attached in onAttachedToWindow and removed in onDetachedFromWindow, so setViewPager
 * must run before attachment for page events to arrive.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.quavatro.cyvozo.common.R;

import app.context.delay.DelayedExecutor;

import java.util.List;

public class ViewPagerNewTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewPagerTabStrip tabStrip;
    public OnTabClickListener tabClickListener;
    /**
     * Strip index of the tab currently styled as selected; it stays -1 until the first tab is
     * added, and addTab then claims index 0.
     */
    public int selectedPosition = -1;

    /**
     * Text sizes are in pixels; 0 means the attribute was absent, and the TextView then keeps its
     * own default size.
     */
    public final int textSize;
    public int selectTextSize;
    public final int textStyle;
    public final ColorStateList textColor;
    public final ColorStateList selectTextColor;
    public final boolean textAllCaps;

    public int underlineColor;
    public int backgroundColor;
    /**
     * Pixel values handed to the strip: an underlineWidth of 0 makes the underline span the whole
     * tab, and marginBottom lifts it off the bottom edge.
     */
    public int underlineThickness, underlineWidth, marginBottom;
    public boolean needScale, needBold, allTabBold;
    /**
     * Size of unselected tabs relative to the selected one, which is drawn at 1; it takes effect
     * only when needScale is set.
     */
    public float scale;
    public int sidePadding;
    public boolean tabFullWidget;
    /**
     * baseline and paddingBottom default to -1 for unset; when positive, addTab uses them as the
     * tab's bottom padding, and paddingBottom wins if both are set.
     */
    public int baseline;
    public int paddingBottom;

    public int tabPaddingRight;
    public boolean needBoldSelected;
    public int startLineColor;
    public int endLineColor;
    /**
     * A positive value fixes each new tab's width in pixels and takes precedence over the
     * tabFullWidget weighting.
     */
    public int customTabWidth;

    public int tabLeftMargin;
    public int tabRightMargin;

    public Drawable customTabBackground;
    public Drawable customTabSelectedBackground;
    /**
     * Tab index that shows the arrow drawable while selected; -1 means none, and setSpecialIndex
     * keeps the strip's copy in step.
     */
    public int specialIndex;
    /**
     * Loaded the first time the special tab is selected and reused afterwards.
     */
    public Drawable arrowDrawable;
    public ViewPager2 viewPager2;
    public PageChangeForwarder pageChangeForwarder;
    /**
     * Converts dp to whole pixels by truncation, e.g. 2dp at density 3.0 gives 6.
     */
    public final int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public interface OnTabClickListener {
        /**
         * left is the tab's x position on screen and tabwidth its current width, both in pixels.
         */
        void onTabClick(int position, int left, int tabwidth);
    }

    public ViewPagerNewTabs(Context context) {
        this(context, null);
    }

    public ViewPagerNewTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerNewTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        // Default horizontal tab padding of 13dp, e.g. 26px at density 2.0.
        sidePadding = (int) (13 * density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyle, 0);
        textSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_textSize, 0);
        selectTextSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_selectTextSize, 0);
        int textStyleTmp = a.getInt(R.styleable.ViewPagerTabs_textStyle, Typeface.NORMAL);
        // Typeface.NORMAL is 0, so addTab's textStyle > 0 check applies only bold or italic
        // styles.
        textStyle = textStyleTmp == Typeface.NORMAL ? 0 : textStyleTmp;
        textColor = a.getColorStateList(R.styleable.ViewPagerTabs_textColor);
        selectTextColor = a.getColorStateList(R.styleable.ViewPagerTabs_selectTextColor);
        textAllCaps = a.getBoolean(R.styleable.ViewPagerTabs_textAllCap, false);
        underlineColor = a.getColor(R.styleable.ViewPagerTabs_underlineColor, 0);
        backgroundColor = a.getColor(R.styleable.ViewPagerTabs_backgroundColor, getResources().getColor(R.color.inke_color_transparence));
        // Falls back to 2dp when the attribute is absent.
        underlineThickness = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlineThickness, dpToPx(2));
        underlineWidth = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlinewidth, 0);
        marginBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_marginBottom, 0);
        needScale = a.getBoolean(R.styleable.ViewPagerTabs_needScale, false);
        needBold = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        allTabBold = a.getBoolean(R.styleable.ViewPagerTabs_allTabBold, false);
        scale = a.getFloat(R.styleable.ViewPagerTabs_scale, 1.0f);
        tabFullWidget = a.getBoolean(R.styleable.ViewPagerTabs_tabFullWidget, true);
        baseline = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_baseline, -1);
        paddingBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_paddingBottom, -1);
        tabPaddingRight = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_tabPaddingRight, -1);
        needBoldSelected = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        startLineColor = a.getColor(R.styleable.ViewPagerTabs_startLineColor, getResources().getColor(R.color.inke_color_white));
        endLineColor = a.getColor(R.styleable.ViewPagerTabs_endLineColor, getResources().getColor(R.color.inke_color_white));
        customTabWidth = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_customTabWidth, 0);

        tabLeftMargin = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabLeftMargin, 0);
        tabRightMargin = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabRightMargin, 0);


        customTabBackground = a.getDrawable(R.styleable.ViewPagerTabs_customTabBackground);
        customTabSelectedBackground = a.getDrawable(R.styleable.ViewPagerTabs_customTabSelectedBackground);


        // The strip receives the underline settings here; changing these fields on this view later
        // is not copied to it.
        tabStrip = new ViewPagerTabStrip(context);
        tabStrip.setUnderlineColor(underlineColor);
        tabStrip.setSelectedUnderlineThickness(underlineThickness);
        tabStrip.setmMarginBottom(marginBottom);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.setNeedScale(needScale);
        tabStrip.setScale(scale);
        tabStrip.setUnderlineWidth(underlineWidth);
        tabStrip.setGradient(needBoldSelected, startLineColor, endLineColor);
        specialIndex = -1;
        // The strip is the only direct child; tabs are added to the strip, not to this view.
        addView(tabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The TypedArray must not be read after it is recycled, so every attribute is read above.
        a.recycle();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Tabs are built only if the pager already has an adapter; the page listener itself is added
     * in onAttachedToWindow, so a call made after attachment gets tabs but no page events.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            addTabsFromAdapter(this.viewPager.getAdapter());
        }
    }

    /**
     * Replaces all existing tabs with one per adapter page, in adapter order, so strip index
     * matches page index.
     */
    public final void addTabsFromAdapter(PagerAdapter adapter) {
        tabStrip.removeAllViews();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
    }

    /**
     * Creates one NumTipTextView tab, applies text styling and layout, appends it to the strip,
     * then styles it as selected or idle. position must equal the tab's index in the strip,
     * because click handling and selection use it as a child index.
     */
    public void addTab(CharSequence title, final int position) {
        TextView tv;
        tv = new NumTipTextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a custom listener a click only switches the pager, using the mirrored
                // index, so in RTL tab 0 of 5 opens page 4.
                if (tabClickListener == null) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(getDisplayPosition(position));
                    }
                    if (viewPager2!=null){
                        viewPager2.setCurrentItem(getDisplayPosition(position));

                    }

                    return;
                }

                // With a listener set, the listener decides what the click does; this view only
                // reports the tab's screen x and width and runs the scale animations.
                View selectedChild = tabStrip.getChildAt(position);
                int left[] = new int[2];
                selectedChild.getLocationOnScreen(left);

                // Animations run only when a different tab was selected before; e.g. with scale
                // 0.8 the clicked tab animates from 0.8 to 1 and the previous one from 1.25 to 1,
                // both about their centers for 200 ms and holding the end state. selectedPosition
                // is not changed here but in onPageSelected.
                if (selectedPosition >= 0 && selectedPosition != position) {
                    if (needScale) {
                        Animation afterTab = new ScaleAnimation(scale, 1f, scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        afterTab.setDuration(200);
                        afterTab.setFillAfter(true);
                        selectedChild.clearAnimation();
                        selectedChild.startAnimation(afterTab);

                        View preSelectedChild = tabStrip.getChildAt(selectedPosition);
                        Animation preTab = new ScaleAnimation(1 / scale, 1f, 1 / scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        preTab.setDuration(200);
                        preTab.setFillAfter(true);
                        preSelectedChild.clearAnimation();
                        preSelectedChild.startAnimation(preTab);
                    }
                }

                tabClickListener.onTabClick(position, left[0], selectedChild.getWidth());
            }
        });

        // Applied before the bold override below, which replaces the whole typeface when needBold
        // or allTabBold is set.
        if (textStyle > 0) {
            tv.setTypeface(tv.getTypeface(), textStyle);
        }
        if (textSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != null) {
            tv.setTextColor(textColor);
        }
        // Every new tab starts bold here; with needBold alone, idle tabs are reset to normal
        // weight at the end of this method.
        if (needBold || allTabBold) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }


        if (customTabBackground != null) {
            tv.setBackground(customTabBackground);
        }
        tv.setAllCaps(textAllCaps);
        // By default a tab fills the strip's height; a positive baseline switches to wrap-content
        // height aligned to the bottom.
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int bottom = 0;
        if (baseline > 0) {
            lp_tab.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp_tab.gravity = Gravity.BOTTOM;
            bottom = baseline;
        }
        if (paddingBottom > 0) {
            bottom = paddingBottom;
        }
        if (tabLeftMargin > 0){
            lp_tab.leftMargin = tabLeftMargin;
        }
        if (tabRightMargin > 0){
            lp_tab.rightMargin = tabRightMargin;
        }
        // A positive tabPaddingRight removes the left padding and replaces the right one, e.g. 20
        // gives padding (0, 0, 20, bottom); otherwise both sides get sidePadding.
        tv.setPadding(tabPaddingRight > 0 ? 0 : sidePadding, 0, tabPaddingRight > 0 ? tabPaddingRight : sidePadding, bottom);
        // customTabWidth 120 gives a fixed 120px tab; otherwise weight 1 shares spare strip width
        // equally among tabs when tabFullWidget is true, and weight 0 keeps wrap-content width.
        if (customTabWidth > 0) {
            lp_tab.width = customTabWidth;
        } else if (tabFullWidget) {
            lp_tab.weight = 1;
        } else {
            lp_tab.weight = 0;
        }
        tabStrip.addView(tv, lp_tab);
        // A tab re-added at the remembered selection keeps the selected style, and the first tab
        // becomes selected when nothing was selected yet; the others start shrunk and, with
        // needBold alone, at normal weight.
        if (position == selectedPosition) {
            styleTab(selectedPosition, tv, true);
        } else if (position == 0 && selectedPosition == -1) {
            selectedPosition = 0;
            styleTab(0, tv, true);
        } else {
            if (needScale) {
                tv.setScaleX(scale);
                tv.setScaleY(scale);
            }
            if (needBold && !allTabBold) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Sets or clears the selected look of one tab: the arrow for the special index, the selected
     * state for ColorStateLists, scale, weight, color, size and background. Each pair switches
     * only when its selected variant is configured, so without selectTextColor the text color
     * stays as addTab set it.
     */
    public final void styleTab(int position, TextView tv, boolean selected) {
        // The tab at the special index shows an arrow below its title while selected
        if (position == specialIndex) {
            if (selected) {
                if (arrowDrawable == null) {
                    arrowDrawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    // The strip needs the arrow width to narrow its underline under the special
                    // tab.
                    tabStrip.setDrawableWidth(arrowDrawable.getMinimumWidth());
                }
                tv.setCompoundDrawables(null, null, null, arrowDrawable);
                // Negative drawable padding equal to the arrow height pulls the arrow up by that
                // height toward the text.
                tv.setCompoundDrawablePadding(-arrowDrawable.getMinimumHeight());
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
        // The selected state drives selected colors in the textColor and selectTextColor lists.
        tv.setSelected(selected);
        if (needScale) {
            if (selected) {
                tv.setScaleX(1);
                tv.setScaleY(1);
            } else {
                tv.setScaleX(scale);
                tv.setScaleY(scale);
            }
        }
        if (needBold && !allTabBold) {
            if (selected) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        if (selectTextColor != null) {
            if (selected) {
                tv.setTextColor(selectTextColor);
            } else if (textColor != null) {
                tv.setTextColor(textColor);
            }
        }
        if (selectTextSize > 0) {
            if (selected) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
            } else if (textSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        if (customTabSelectedBackground != null) {
            if (selected) {
                tv.setBackground(customTabSelectedBackground);
            } else if (customTabBackground != null) {
                tv.setBackground(customTabBackground);
            }
        }
    }

    // Mirrors the index for right-to-left layouts
    public int getDisplayPosition(int position) {
        if (ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL) {
            // With 5 tabs, position 1 maps to 3 and 3 back to 1, so the same call converts both
            // ways; the count comes from the strip, so its tabs must already exist.
            final int count = tabStrip.getChildCount();
            return count - 1 - position;
        }
        return position;
    }



    /**
     * Builds tabs from a title list rather than an adapter and registers the pager callback at
     * once instead of waiting for attachment.
     */
    public void setViewPager2AndTitles(ViewPager2 viewPager2 , List<String> tabs) {
        this.viewPager2 = viewPager2;
        tabStrip.removeAllViews();
        final int count = tabs.size();
        for (int i = 0; i < count; i++) {
            addTab(tabs.get(i), i);
        }

        registerViewPager2Callback();
    }

    public void registerViewPager2Callback(){
        if (viewPager2 != null) {
            if (pageChangeForwarder == null) {
                pageChangeForwarder = new PageChangeForwarder();

            }
            // Unregistering first means the one shared forwarder is never registered twice when
            // this runs from both setViewPager2AndTitles and onAttachedToWindow.
            viewPager2.unregisterOnPageChangeCallback(pageChangeForwarder);
            viewPager2.registerOnPageChangeCallback(pageChangeForwarder);
        }
    }


    /**
     * Relays ViewPager2 callbacks to this view's ViewPager.OnPageChangeListener methods, so both
     * pager types share one code path.
     */
    public class PageChangeForwarder extends ViewPager2.OnPageChangeCallback{

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            ViewPagerNewTabs.this.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            ViewPagerNewTabs.this.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            ViewPagerNewTabs.this.onPageSelected(position);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Added here and removed on detach, so the pager holds no listener to this view while
            // it is detached.
            viewPager.addOnPageChangeListener(this);
        }
        registerViewPager2Callback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeForwarder);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pager positions are mapped to strip indexes and ignored when out of range, e.g. before
        // any tabs exist.
        int index = getDisplayPosition(position);
        int count = tabStrip.getChildCount();
        if (index >= 0 && index < count)
            tabStrip.setScrollPosition(index, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Unstyles the old tab, styles the new one, snaps the underline to it, then centers it:
        // scroll x = tab left - (view width - tab width) / 2, e.g. left 400 and width 100 in a
        // 300px view gives 300.
        int index = getDisplayPosition(position);
        if (selectedPosition >= 0) {
            View preSelectedChild = tabStrip.getChildAt(selectedPosition);
            if (preSelectedChild != null) {
                styleTab(selectedPosition, (TextView) preSelectedChild, false);
            }
        }
        View selectedChild = tabStrip.getChildAt(index);
        // An index with no tab returns before selectedPosition is updated.
        if (selectedChild == null) {
            return;
        }
        styleTab(index, (TextView) selectedChild, true);
        tabStrip.setScrollPosition(index, 0f, 0);
        int scrollx = selectedChild.getLeft()
                - (getWidth() - selectedChild.getWidth()) / 2;
        smoothScrollTo(scrollx, 0);
        selectedPosition = index;

    }

    public void setSidePadding(int sidePadding) {
        // Takes dp and stores pixels; only tabs added afterwards use it.
        this.sidePadding = (int) (sidePadding * getResources().getDisplayMetrics().density);
    }

    public void setTabFullWidget(boolean tabFullWidget) {
        // Read only by addTab, so existing tabs keep their weight.
        this.tabFullWidget = tabFullWidget;
    }

    public void setTabSelectedBackground(Drawable customTabSelectedBackground) {
        // styleTab reads it, so it applies from the next selection change.
        this.customTabSelectedBackground = customTabSelectedBackground;
    }

    public void setType(int type) {
        tabStrip.setType(type);
    }

    /**
     * Keeps this view and the strip on the same index, because styleTab and the strip's drawing
     * each read their own copy.
     */
    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
        tabStrip.setSpecialIndex(specialIndex);
    }

    /**
     * Centers a tab after the next layout pass, so its position is measured; an index past the
     * last tab is ignored.
     */
    public void scrollToTab(final int child){
        if (tabStrip==null){
            return;
        }
        if (child<tabStrip.getChildCount()) {
            final View tab = tabStrip.getChildAt(child);
            tab.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        private void smoothScrollX(int x) {
                            smoothScrollTo(x, 0);
                        }

                        @Override
                        public void onGlobalLayout() {
                            // Removes itself so the scroll happens only once per call.
                            tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                            // The target x is computed now from the laid-out bounds, and the
                            // scroll itself is posted through DelayedExecutor.
                            DelayedExecutor.post(() -> smoothScrollX(x));

                        }
                    });
        }
    }


}
