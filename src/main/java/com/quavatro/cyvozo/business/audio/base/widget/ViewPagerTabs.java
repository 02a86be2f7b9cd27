/*
 * Shows a horizontally scrolling tab bar bound to a ViewPager. It builds one text tab per adapter
 * page inside a single strip child and keeps selection styling and the strip's underline in step
 * with the pager. setViewPager calls addTabs, which calls addTab once per page. The pager then
 * reports back through onPageScrolled and onPageSelected. Each reported position passes through
 * getRtlPosition before it goes to the strip and to the optional outside listener. mPrevSelected
 * is the shared record of which tab is styled as selected. Most styling options are read once in
 * the constructor. setSidePadding, setTabFullWidget and fitGap only affect tabs that addTab
 * creates later.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import com.quavatro.cyvozo.common.widget.BouncyHScrollView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.ui.utils.UiHandler;

import java.util.ArrayList;

/**
 * A scroll view whose only child is mTabStrip; the tab TextViews live inside the strip, so every
 * index used below is a child index of the strip.
 */
public class ViewPagerTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {
    private static final String TAG = ViewPagerTabs.class.getSimpleName();
    private static final int TAB_SIDE_PADDING_IN_DPS = 13;
    private Drawable drawable;
    ViewPager mPager;
    private OnPageChangeListener onPageChangeListener;
    private OnTabClickListener onTabClickListener;
    /**
     * -1 means nothing has been selected yet; addTab then selects tab 0 on the first build.
     */
    int mPrevSelected = -1;
    /*-------配置参数-------*/
    //Tab两侧的padding
    int mSidePadding;
    //tab字体大小
    final int mTextSize;
    //选中时的字体大小
    int mSelectTextSize;
    final int mTextStyle;
    final ColorStateList mTextColor;
    final ColorStateList mSelectTextColor;
    final boolean mTextAllCaps;
    //下划线的颜色
    int mUnderlineColor;
    //整个控件的背景颜色
    private int backgroundColor;
    //下划线的厚度
    int mUnderlineThickness;
    //下划线的宽度
    int mUnderlineWidth;
    //下划线的margin底
    int mMarginBottom;
    //改变字体大小的时候是否同时需要缩放
    private boolean mNeedScale;
    //改变字体大小的时候是否需要不缩放字体大小，而是加粗
    private boolean mNeedBold;
    //所有文字是否都是加粗
    private boolean mAllTabBold;
    //在缩放模式下未选中tab的缩放比例
    private float mScale;
    //tab是否平均分配整个控件宽度
    private boolean isTabFullWidget;
    //tab字体基线位置
    private int baseline;
    //tab字体之间的距离
    private int tabPaddingRight;
    //线条是否需要渐变色
    private boolean mNeedGradient;
    //这条横线的起始渐变色
    int mUnderlineStartColor;
    //这条横线的结束渐变色
    int mUnderlineEndColor;
    //每个tab宽度
    private int mTabWidth;
    //每个textView左间距
    private int mLeftMargin;
    //每个textView右间距
    private int mRightMargin;
    //每个textView背景
    private Drawable mTabBackground;
    //每个textView选中时背景
    private Drawable mTabSelectedBackground;
    //底部滑动view
    private ViewPagerTabStrip mTabStrip;
    /**
     * -1 matches no tab, because tab indices start at 0, so no tab gets the bottom drawable until
     * setSpecialIndex is called.
     */
    private int specialIndex;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the strip to at least this view's width, so tabs with weight 1 can share any
        // leftover width.
        this.setFillViewport(true);
        final float density = getResources().getDisplayMetrics().density;
        // For example, 13 dp at density 3.0 gives 39 px on each side of a tab.
        mSidePadding = (int) (TAB_SIDE_PADDING_IN_DPS * density);

        // Attributes are read by their index in the styleable array, and each read has its own
        // default for when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyle, 0);
        mTextSize = a.getDimensionPixelSize(22, 0);
        mSelectTextSize = a.getDimensionPixelSize(14, 0);
        mTextStyle = a.getInt(23, Typeface.NORMAL);
        mTextColor = a.getColorStateList(21);
        mSelectTextColor = a.getColorStateList(13);
        mTextAllCaps = a.getBoolean(20, false);
        mUnderlineColor = a.getColor(24, 0);
        backgroundColor = a.getColor(1, getResources().getColor(R.color.inke_color_transparence));

        mUnderlineThickness = a.getDimensionPixelOffset(25, dp2px(2));
        mUnderlineWidth = a.getDimensionPixelOffset(26, 0);
        mMarginBottom = a.getDimensionPixelOffset(8, 0);
        mNeedScale = a.getBoolean(11, false);
        mNeedBold = a.getBoolean(9, false);
        mAllTabBold = a.getBoolean(0, false);
        mScale = a.getFloat(12, 1f);
        isTabFullWidget = a.getBoolean(16, true);
        // -1 marks an unset value; addTab tests for a value greater than 0, so 0 is treated as
        // unset too.
        baseline = a.getDimensionPixelOffset(2, -1);
        tabPaddingRight = a.getDimensionPixelOffset(18, -1);
        mNeedGradient = a.getBoolean(9, false);
        mUnderlineStartColor = a.getColor(15, getResources().getColor(R.color.inke_color_white));
        mUnderlineEndColor = a.getColor(6, getResources().getColor(R.color.inke_color_white));
        mTabWidth = a.getDimensionPixelSize(5, 0);
        mLeftMargin = a.getDimensionPixelSize(17, 0);
        mRightMargin = a.getDimensionPixelSize(19, 0);
        mTabBackground = a.getDrawable(3);
        mTabSelectedBackground = a.getDrawable(4);
        // Create Viewpager Tab Strip
        mTabStrip = new ViewPagerTabStrip(context);
        mTabStrip.setUnderlineColor(mUnderlineColor);
        mTabStrip.setSelectedUnderlineThickness(mUnderlineThickness);
        mTabStrip.setmMarginBottom(mMarginBottom);
        mTabStrip.setBackgroundColor(backgroundColor);
        mTabStrip.setNeedScale(mNeedScale);
        mTabStrip.setScale(mScale);
        mTabStrip.setUnderlineWidth(mUnderlineWidth);
        mTabStrip.setUnderlineGradientColor(mNeedGradient, mUnderlineStartColor, mUnderlineEndColor);
        specialIndex = -1;
        // The strip is added as the only child; onAttachedToWindow adds it back if clearView
        // removed it on detach.
        addView(mTabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycle.
        a.recycle();
    }

    /**
     * Tabs are built and the listener is registered only when the pager already has an adapter.
     * Calling this before setAdapter leaves the bar empty, and a later refreshTabs still does not
     * register the listener.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (mPager != null && mPager.getAdapter() != null) {
            addTabs(mPager.getAdapter());
            mPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Rebuilds the tabs from the adapter's current titles; mPrevSelected is kept, so the same
     * index comes back styled as selected.
     */
    public void refreshTabs() {
        if (mPager != null && mPager.getAdapter() != null) {
            addTabs(mPager.getAdapter());
        }
    }

    /**
     * Styles the tab when the index exists. It also toggles the underline between its configured
     * colour and a transparent colour whatever the index, and it leaves mPrevSelected unchanged.
     */
    public void setSelected(int select, boolean isSelected) {
        final TextView view = (TextView) getView(select);
        if (view != null) {
            setSelected(select, view, isSelected);
        }
        if (isSelected)
            mTabStrip.setUnderlineColor(mUnderlineColor);
        else {
            mTabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.inke_color_transparence));
        }
    }

    private void addTabs(final PagerAdapter adapter) {
        // Clears the old tabs first, so a rebuild does not append a second set.
        mTabStrip.removeAllViews();

        final int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
    }

    /**
     * Creates one tab, wires its click, applies the configured look, sets its layout rules and
     * finally applies its selected or unselected state.
     */
    public void addTab(final CharSequence title, final int position) {
        final NumTipTextView tabView = new NumTipTextView(getContext());

        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When a click listener is set, the pager is not moved here. The listener gets the
                // tab position, its screen x and its width, and decides what to do.
                if (onTabClickListener != null) {
                    final View selectTab = mTabStrip.getChildAt(position);
                    final int[] location = new int[2];
                    selectTab.getLocationOnScreen(location);
                    // Animates only when switching from an existing selection to a different tab
                    // in scale mode. Both animations pivot on the tab centre, run 200 ms, and keep
                    // their end state because of fillAfter.
                    if (mPrevSelected >= 0 && mPrevSelected != position && mNeedScale) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(mScale, 1.0F, mScale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        selectTab.clearAnimation();
                        selectTab.startAnimation(scaleAnimation);
                        View oldtab = mTabStrip.getChildAt(mPrevSelected);
                        // The old tab's animation starts at 1/mScale, which is 1.25 for mScale
                        // 0.8, and ends at 1.
                        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1 / mScale, 1f, 1 / mScale, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        scaleAnimation1.setDuration(200);
                        scaleAnimation1.setFillAfter(true);
                        oldtab.clearAnimation();
                        oldtab.startAnimation(scaleAnimation1);
                    }
                    onTabClickListener.onTabClick(position, location[0], selectTab.getWidth());

                } else {
                    // Maps the tab index to a pager page. In RTL with 5 tabs, tab 0 opens page 4.
                    mPager.setCurrentItem(getRtlPosition(position));
                }
            }
        });

        // Typeface.NORMAL is 0, so a normal style leaves the default typeface as it is.
        if (mTextStyle > 0) {
            tabView.setTypeface(tabView.getTypeface(), mTextStyle);
        }

        if (mTextSize > 0) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        if (mTextColor != null) {
            tabView.setTextColor(mTextColor);
        }
        // Every tab starts bold here. In bold-on-select mode, unselected tabs are set back to
        // normal further down.
        if (mNeedBold || mAllTabBold) {
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (mTabBackground != null) {
            tabView.setBackground(mTabBackground);
        }
        tabView.setAllCaps(mTextAllCaps);

        final LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int paddingBottom = 0;
        // With a baseline offset, the tab wraps its height and sits at the strip's bottom, and the
        // offset becomes bottom padding that lifts the text.
        if (baseline > 0) {
            textParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            textParam.gravity = Gravity.BOTTOM;
            paddingBottom = baseline;
        }
        if (mLeftMargin > 0) {
            textParam.leftMargin = mLeftMargin;
        }
        if (mRightMargin > 0) {
            textParam.rightMargin = mRightMargin;
        }
        // A positive right padding replaces the symmetric side padding, so the tab gets 0 on the
        // left and that value on the right.
        if (tabPaddingRight > 0) {
            tabView.setPadding(0, 0, tabPaddingRight, paddingBottom);
        } else {
            tabView.setPadding(mSidePadding, 0, mSidePadding, paddingBottom);
        }
        // Width precedence: a fixed tab width wins; otherwise weight 1 splits the free width
        // equally; otherwise each tab keeps its natural width.
        if (mTabWidth > 0) {
            textParam.width = mTabWidth;
        } else if (isTabFullWidget) {
            textParam.weight = 1;
        } else {
            textParam.weight = 0;
        }
        mTabStrip.addView(tabView, textParam);
        // Restores the remembered selection after a rebuild, or selects tab 0 on the very first
        // build.
        if (position == mPrevSelected) {
            setSelected(mPrevSelected, tabView, true);
        } else if (position == 0 && mPrevSelected == -1) {
            mPrevSelected = 0;
            setSelected(mPrevSelected, tabView, true);
        } else {
            // All other tabs get the unselected scale and weight, matching what setSelected(false)
            // applies.
            if (mNeedScale) {
                tabView.setScaleX(mScale);
                tabView.setScaleY(mScale);
            }
            if (mNeedBold && !mAllTabBold) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }


    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Converts the pager position to a tab index and ignores it when no tab matches, for
        // example before tabs are built. The strip and the outside listener receive the converted
        // index.
        int newPos = getRtlPosition(position);

        final int tabCount = mTabStrip.getChildCount();
        if (tabCount == 0 || newPos < 0 || newPos >= tabCount) {
            return;
        }
        mTabStrip.onPageScrolled(newPos, positionOffset, positionOffsetPixels);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(newPos, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(final int position) {
        // Styles the old tab as unselected and the new one as selected, snaps the strip to the new
        // index with zero offset, and then scrolls so the tab is centred.
        int newPos = getRtlPosition(position);

        if (mPrevSelected >= 0 && mPrevSelected < mTabStrip.getChildCount()) {
            setSelected(mPrevSelected, ((TextView) mTabStrip.getChildAt(mPrevSelected)), false);
        }
        final View selectedChild = mTabStrip.getChildAt(newPos);
        setSelected(newPos, ((TextView) selectedChild), true);
        //刷新底部滑动条
        mTabStrip.onPageScrolled(newPos, 0, 0);

        //让选中的Tab尽量居中
        final int scrollAmount = selectedChild.getLeft() - (getWidth() - selectedChild.getWidth()) / 2;
        // Example: tab left 600 px, tab width 200 px, bar width 1080 px gives 600 - 440 = 160,
        // which puts the tab at 440..640, centred in the bar.
        smoothScrollTo(scrollAmount, 0);

        // Remembered for the next deselection and for refreshTabs.
        mPrevSelected = newPos;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(newPos);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }


    //覆盖这个函数 可以实现 RTL （right-to-left）布局下 TAB的相反顺序显示

    public int getRtlPosition(int position) {
        // Reverses the order in RTL; with 4 tabs, 1 maps to 2. Applying it twice returns the
        // input, so it converts both page to tab and tab to page.
        if (ViewCompat.getLayoutDirection(ViewPagerTabs.this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return mTabStrip.getChildCount() - 1 - position;
        }
        return position;
    }

    /**
     * Receives positions already converted by getRtlPosition.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * locationX is the tab's x coordinate on screen, taken when it was clicked.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, int locationX, int width);
    }

    /**
     * Truncates toward zero; 2 dp at density 2.75 is 5.5, which gives 5 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Applies the selected or unselected look. Each aspect changes only when its option is
     * configured, so unconfigured aspects keep what addTab set.
     */
    private void setSelected(int select, TextView selectedText, boolean selected) {
        if (select == specialIndex) {
            if (selected) {
                int padding;
                // The drawable is loaded once and shared. Its bounds are set to its minimum size,
                // and its width is passed to the strip.
                if (drawable == null) {
                    drawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTabStrip.setDrawableWidth(drawable.getMinimumWidth());
                }
                selectedText.setCompoundDrawables(null, null, null, drawable);
                // A negative gap equal to the drawable's height cancels the height the bottom
                // drawable would add to the tab.
                padding = -drawable.getMinimumHeight();
                selectedText.setCompoundDrawablePadding(padding);
            } else {
                selectedText.setCompoundDrawables(null, null, null, null);
            }
        }
        selectedText.setSelected(selected);
        // In scale mode the selected tab is at full size and the others use mScale, for example
        // 0.8.
        if (mNeedScale) {
            if (selected) {
                selectedText.setScaleX(1);
                selectedText.setScaleY(1);
            } else {
                selectedText.setScaleX(mScale);
                selectedText.setScaleY(mScale);
            }
        }
        // When all tabs are bold this is skipped, so every tab stays bold from addTab.
        if (mNeedBold && !mAllTabBold) {
            if (selected) {
                selectedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                selectedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // Colours switch only when a selected colour is configured; unselected tabs get mTextColor
        // back.
        if (mSelectTextColor != null) {
            if (selected) {
                selectedText.setTextColor(mSelectTextColor);
            } else {
                selectedText.setTextColor(mTextColor);
            }
        }
        // Sizes switch only when a positive selected size is configured; unselected tabs get
        // mTextSize back.
        if (mSelectTextSize > 0) {
            if (selected) {
                selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
            } else {
                selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
        }
        // The normal background is put back only when one is configured; otherwise the selected
        // background stays.
        if (mTabSelectedBackground != null) {
            if (selected) {
                selectedText.setBackground(mTabSelectedBackground);
            } else if (mTabBackground != null) {
                selectedText.setBackground(mTabBackground);
            }
        }
    }


    /**
     * Also passed to the strip. The tab's drawable is added or removed only when setSelected next
     * runs for that index.
     */
    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
        mTabStrip.setSpecialIndex(specialIndex);
    }


    public void setType(int type) {
        mTabStrip.setType(type);
    }

    /**
     * addTab reads this flag, so it only changes tabs built after the call, for example by
     * refreshTabs.
     */
    public void setTabFullWidget(boolean isFull) {
        this.isTabFullWidget = isFull;
    }

    /**
     * Replaces one tab's title. Empty text or a negative index is ignored.
     */
    public void setSelectedText(String text, int tabNum) {
        if (!TextUtils.isEmpty(text) && tabNum >= 0) {
            TextView tabTitle = (TextView) mTabStrip.getChildAt(tabNum);
            tabTitle.setText(text);
        }
    }

    /**
     * Returns null for any index outside the current tabs.
     */
    public TextView getView(int index) {
        if (index >= 0 && index < mTabStrip.getChildCount()) {
            return (TextView) mTabStrip.getChildAt(index);
        }
        return null;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Out-of-range indices are ignored; the value goes to the tab's setTipsNum.
     */
    public void showNumTips(int state, int index) {
        if (index >= 0 && index < mTabStrip.getChildCount()) {
            NumTipTextView tipsTextView = (NumTipTextView) mTabStrip.getChildAt(index);
            tipsTextView.setTipsNum(state);
        }
    }

    /**
     * Converts dp to px; for example, 10 at density 2.0 gives 20 px, used by tabs added later.
     */
    public void setSidePadding(int padding) {
        final float density = getResources().getDisplayMetrics().density;
        mSidePadding = (int) (padding * density);
    }

    /**
     * Width in px of the text as drawn with this view's paint.
     */
    private float getTextViewLength(TextView tv, String text) {
        TextPaint paint = tv.getPaint();
        return paint.measureText(text);
    }

    /**
     * Derives side padding from title widths. Cases 0 and 1 read titles 0 to 4, and case 2 reads
     * titles 2 to 4, so the list needs at least five entries. Negative results are ignored.
     */
    public void fitGap(int num, int screenWidth, ArrayList<String> tabText) {
        // A throwaway view used only to measure text with the configured text size.
        TextView textLength = new TextView(getContext());
        if (mTextSize > 0) {
            textLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        switch (num) {
            case 0:
            case 1:
                String tabAllText = "";
                for (int i = 0; i < 4; i++) {
                    tabAllText = tabAllText + tabText.get(i);
                }
                // Example: screen 1080, the first four titles together 400 px, the fifth 80 px:
                // (1080 - (400 + 40)) / 9 = 71.1, which rounds to 71.
                int gradute = Math.round((screenWidth * 1.0F - (getTextViewLength(textLength, tabAllText) + getTextViewLength(textLength, tabText.get(4)) / 2)) / 9);
                if (gradute >= 0) {
                    mSidePadding = gradute;
                }
                break;
            case 2:
                // Example: 1080/2 - 80/2 - 180 - 80/2 = 280, and 280 / 4 = 70 px per side.
                int graduateNum = Math.round((screenWidth * 1f / 2 - getTextViewLength(textLength, tabText.get(2)) / 2 - getTextViewLength(textLength, tabText.get(3)) - getTextViewLength(textLength, tabText.get(4)) / 2) / 4);
                if (graduateNum >= 0)
                    mSidePadding = graduateNum;
                break;
            default:
                break;
        }
    }

    /***
     * 滑动到指定position，在布局完成后让该tab尽量居中
     */

    public void scrollToPosition(int position) {
        // Waits for the next layout pass so the tab's left and width are measured. The listener
        // removes itself, so it runs once.
        if (mTabStrip == null) return;
        if (position > mTabStrip.getChildCount()) return;
        final View selectedChild = mTabStrip.getChildAt(position);
        ViewTreeObserver vto = selectedChild.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                selectedChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int scrollAmount = selectedChild.getLeft() - (getWidth() - selectedChild.getWidth()) / 2;
                // The scroll amount is computed as in onPageSelected, and the smooth scroll is
                // posted through UiHandler instead of run inside the layout callback.
                UiHandler.post(() -> smoothScrollTo(scrollAmount, 0));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // clearView on detach takes the strip out of this view but leaves its tabs inside it, so
        // re-adding it restores the same tabs.
        if (mTabStrip != null && mTabStrip.getParent() == null) {
            addView(mTabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before the superclass detaches, removing the strip from this view.
        clearView();
        super.onDetachedFromWindow();
    }


    protected void clearView() {
        removeAllViews();
    }

    /**
     * Shows the page title of its stored position as a toast and returns true, which consumes the
     * long click.
     */
    private class OnTabLongClickListener implements View.OnLongClickListener {
        final int mPosition;

        OnTabLongClickListener(int position) {
            mPosition = position;
        }

        @Override
        public boolean onLongClick(View v) {
            int location[] = new int[2];
            ViewPagerTabs.this.getLocationOnScreen(location);
            ToastUtils.showToast(mPager.getAdapter().getPageTitle(mPosition).toString());
            return true;
        }
    }
}
