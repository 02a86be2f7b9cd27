/*
 * Builds a tab row for a ViewPager. It is a horizontal scroller holding one ViewPagerTabStrip,
 * which holds one NumTipTextView per adapter page, styled from the ViewPagerTabs attributes read
 * in the constructor. setViewPager builds the tabs and registers this view as the pager's
 * page-change listener. From then on, pager scrolls move the strip and page selections restyle the
 * old and new tabs and center the new one. A tab click goes to a TabClickListener if one is set,
 * otherwise to the pager. mSelectedIndex, shared by the click handler, addTab and onPageSelected,
 * records which tab looks selected, and page indexes pass through getLayoutIndex so right-to-left
 * layouts use mirrored tab positions.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.quavatro.cyvozo.common.R;

import app.context.delay.DelayedExecutor;

public class ViewPagerTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {
   public int baseline;
   public boolean customTabFullWidth;
   public Drawable customTabSelectedBackground;
   public Drawable customTabbackground;
   public int endLineColor;
   public boolean isNeedBold;
   public boolean mAllTabBold;
   public int mBackgroundColor;
   public boolean mBoldSelectedLine;
   public int mCustomTabWidth;
   public int mMarginBottom;
   public boolean mNeedScale;
   public PageChangeListener mPageChangeListener;
   public int mSelectTextSize;
   /**
    * Index of the tab styled as selected, or -1 when none is; addTab selects tab 0 while it is
    * still -1.
    */
   public int mSelectedIndex;
   public int mSidePadding;
   public int mTabLeftMargin;
   public int mTabPaddingRight;
   public int mTabRightMargin;
   public TabClickListener mTabclickListener;
   public final boolean mTextAllCaps;
   public final ColorStateList mTextColor;
   public final int mTextSize;
   public final int mTextStyle;
   public final ColorStateList mTextselectColor;
   public int mUnderlineThickness;
   public int mUnderlineWidth;
   public ViewPager mViewPager;
   public int mpUnderlineColor;
   /**
    * Bottom drawable for the special tab, loaded on first use in updateTabState and reused after
    * that.
    */
   public Drawable rightTriangle;
    /**
     * Special tab index set by setSpecialIndex, -1 by default; only this tab shows rightTriangle,
     * and only while selected.
     */
    public int selectdIndex;
   /**
    * Scale given to unselected tabs when mNeedScale is on; the selected tab is reset to scale 1.
    */
   public float megnefier;
   public int startLineColor;
    public ViewPagerTabStrip vPagerStrip;

   public ViewPagerTabs(Context context) {
      this(context, null);
   }

   public ViewPagerTabs(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ViewPagerTabs(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Starting at -1 lets the first addTab with index 0 take the selection.
      this.mSelectedIndex = -1;
      this.setFillViewport(true);
      // 13 dp truncated to whole pixels, e.g. 39 at density 3; used for both side paddings unless
      // a right padding is configured.
      this.mSidePadding = (int)(13 * this.getResources().getDisplayMetrics().density);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyleAttr, 0);
      this.mTextSize = array.getDimensionPixelSize(R.styleable.ViewPagerTabs_textSize, 0);
      this.mSelectTextSize = array.getDimensionPixelSize(R.styleable.ViewPagerTabs_selectTextSize, 0);
      this.mTextStyle = array.getInt(R.styleable.ViewPagerTabs_textStyle, 0);
      this.mTextColor = array.getColorStateList(R.styleable.ViewPagerTabs_textColor);
      this.mTextselectColor = array.getColorStateList(R.styleable.ViewPagerTabs_selectTextColor);
      this.mTextAllCaps = array.getBoolean(R.styleable.ViewPagerTabs_textAllCap, false);
      this.mpUnderlineColor = array.getColor(R.styleable.ViewPagerTabs_underlineColor, 0);
      this.mBackgroundColor = array.getColor(R.styleable.ViewPagerTabs_backgroundColor, this.getResources().getColor(R.color.inke_color_transparence));
      this.mUnderlineThickness = array.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlineThickness, dpToPx(2.0F));
      this.mUnderlineWidth = array.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlinewidth, 0);
      this.mMarginBottom = array.getDimensionPixelOffset(R.styleable.ViewPagerTabs_marginBottom, 0);
      this.mNeedScale = array.getBoolean(R.styleable.ViewPagerTabs_needScale, false);
      this.isNeedBold = array.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
      this.mAllTabBold = array.getBoolean(R.styleable.ViewPagerTabs_allTabBold, false);
      this.megnefier = array.getFloat(R.styleable.ViewPagerTabs_scale, 1.0F);
      this.customTabFullWidth = array.getBoolean(R.styleable.ViewPagerTabs_tabFullWidget, true);
      this.baseline = array.getDimensionPixelOffset(R.styleable.ViewPagerTabs_baseline, -1);
      this.mTabPaddingRight = array.getDimensionPixelOffset(R.styleable.ViewPagerTabs_tabPaddingRight, -1);
      this.mBoldSelectedLine = array.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
      this.startLineColor = array.getColor(R.styleable.ViewPagerTabs_startLineColor, this.getResources().getColor(R.color.inke_color_white));
      this.endLineColor = array.getColor(R.styleable.ViewPagerTabs_endLineColor, this.getResources().getColor(R.color.inke_color_white));
      this.mCustomTabWidth = array.getDimensionPixelSize(R.styleable.ViewPagerTabs_customTabWidth, 0);
      this.mTabLeftMargin = array.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabLeftMargin, 0);
      this.mTabRightMargin = array.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabRightMargin, 0);
      this.customTabbackground = array.getDrawable(R.styleable.ViewPagerTabs_customTabBackground);
      this.customTabSelectedBackground = array.getDrawable(R.styleable.ViewPagerTabs_customTabSelectedBackground);
      // The strip gets the underline, margin, background, scale and gradient values copied once
      // here, right after they are read.
      this.vPagerStrip = new ViewPagerTabStrip(context);
      this.vPagerStrip.setUnderlineColor(this.mpUnderlineColor);
      this.vPagerStrip.setSelectedUnderlineThickness(this.mUnderlineThickness);
      this.vPagerStrip.setmMarginBottom(this.mMarginBottom);
      this.vPagerStrip.setBackgroundColor(this.mBackgroundColor);
      this.vPagerStrip.setNeedScale(this.mNeedScale);
      this.vPagerStrip.setScale(this.megnefier);
      this.vPagerStrip.setUnderlineWidth(this.mUnderlineWidth);
      this.vPagerStrip.setGradient(this.mBoldSelectedLine, this.startLineColor, this.endLineColor);
      this.selectdIndex = -1;
      // The strip wraps its content width and fills the height; fillViewport, set above, stretches
      // it to at least this view's width, which is what lets weighted tabs share the row.
      this.addView(this.vPagerStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // Recycled only after every attribute is read; the array must not be touched afterwards.
      array.recycle();
   }

   public static TabClickListener getTabClickListener(ViewPagerTabs viewPagerTabs) {
      return viewPagerTabs.mTabclickListener;
   }

   public static ViewPagerTabStrip getTabStrip(ViewPagerTabs tabs) {
      return tabs.vPagerStrip;
   }

   public static boolean isNeedScale(ViewPagerTabs tabs) {
      return tabs.mNeedScale;
   }

   public static float getScale(ViewPagerTabs tabs) {
      return tabs.megnefier;
   }

   public void addTab(CharSequence title, int index) {
      NumTipTextView tabView = new NumTipTextView(this.getContext());
      tabView.setText(title);
      tabView.setGravity(Gravity.CENTER);
      // The listener captures index, so it always refers to the strip position the tab had when it
      // was added.
      tabView.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            // With a TabClickListener the page is not changed here; the listener gets the tab
            // index, the tab's left x on screen and its width in pixels.
            if (ViewPagerTabs.this.getTabClickListener(ViewPagerTabs.this) != null) {

               View v = ViewPagerTabs.this.getTabStrip(ViewPagerTabs.this).getChildAt(index);
               int[] location = new int[]{0, 0};
               v.getLocationOnScreen(location);
               // Animates only when a different tab is already selected and scaling is on: the
               // clicked tab scales from megnefier to 1 and the selected one from 1/megnefier to
               // 1, both around their centers over 200 ms, keeping the end state. mSelectedIndex
               // is not changed on this path.
               if (ViewPagerTabs.this.mSelectedIndex >= 0 && ViewPagerTabs.this.mSelectedIndex != index && ViewPagerTabs.this.isNeedScale(ViewPagerTabs.this)) {
                  ScaleAnimation animation = new ScaleAnimation(ViewPagerTabs.this.getScale(ViewPagerTabs.this), 1.0F, ViewPagerTabs.this.getScale(ViewPagerTabs.this), 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                  animation.setDuration(200L);
                  animation.setFillAfter(true);
                  v.clearAnimation();
                  v.startAnimation(animation);
                  animation = new ScaleAnimation(1.0F / ViewPagerTabs.this.getScale(ViewPagerTabs.this), 1.0F, 1.0F / ViewPagerTabs.this.getScale(ViewPagerTabs.this), 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                  animation.setDuration(200L);
                  animation.setFillAfter(true);
                  View tt = ViewPagerTabs.this.getTabStrip(ViewPagerTabs.this).getChildAt(ViewPagerTabs.this.mSelectedIndex);
                  tt.clearAnimation();
                  tt.startAnimation(animation);
               }

               ViewPagerTabs.this.getTabClickListener(ViewPagerTabs.this).onTabClick(index, location[0], v.getWidth());
            } else {
               // The tab position is mirrored back to a page index, e.g. tab 3 of 5 in
               // right-to-left selects page 1; the pager's onPageSelected callback then restyles
               // the tabs.
               ViewPagerTabs.this.mViewPager.setCurrentItem(ViewPagerTabs.this.getLayoutIndex(index));
            }

         }
      });
      if (this.mTextStyle > 0) {
         // Applies the attribute's style int to the current typeface; 0 leaves the typeface as it
         // is.
         tabView.setTypeface(tabView.getTypeface(), this.mTextStyle);
      }

      if (this.mTextSize > 0) {
         // Pixels, because mTextSize was already read as a pixel size.
         tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize);
      }

      if (this.mTextColor != null) {
         tabView.setTextColor(this.mTextColor);
      }
      // Every tab starts bold here; when only the selected tab should be bold, the unselected ones
      // are set back to normal further down.
      if ((this.isNeedBold || this.mAllTabBold)) {
         tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      }
      if (this.customTabbackground != null) {
         tabView.setBackground(this.customTabbackground);
      }

      tabView.setAllCaps(this.mTextAllCaps);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      int h = 0;
      // A positive baseline makes the tab wrap its height and sit at the bottom. The
      // baseline becomes bottom padding, lifting the text that far above the strip's bottom. The
      // default of -1 turns this off.
      if (this.baseline > 0) {
         layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
         layoutParams.gravity = Gravity.BOTTOM;
         h = this.baseline;
      }
      if (this.mTabLeftMargin > 0) {
         layoutParams.leftMargin = this.mTabLeftMargin;
      }
      if (this.mTabRightMargin > 0) {
         layoutParams.rightMargin = this.mTabRightMargin;
      }

      int leftPadding = 0;
      int rightPadding = 0;
      // A positive right padding replaces the symmetric side padding and sets left padding to 0.
      if (this.mTabPaddingRight > 0) {
         leftPadding = 0;
         rightPadding = this.mTabPaddingRight;
      } else {
         leftPadding = this.mSidePadding;
         rightPadding = this.mSidePadding;
      }

      tabView.setPadding(leftPadding, 0, rightPadding, h);
      // A fixed width wins; otherwise weight 1 makes tabs split the strip's spare width, and
      // weight 0 keeps each tab at its text width.
      if (this.mCustomTabWidth > 0) {
         layoutParams.width = this.mCustomTabWidth;
      } else if (this.customTabFullWidth) {
         layoutParams.weight = 1.0F;
      } else {
         layoutParams.weight = 0.0F;
      }

      this.vPagerStrip.addView(tabView, layoutParams);
      // Rebuilt tabs at an unchanged mSelectedIndex get the selected look back; otherwise tab 0 is
      // selected if nothing is, and each remaining tab gets the unselected scale and typeface.
      if (index == this.mSelectedIndex) {
         this.updateTabState(this.mSelectedIndex, tabView, true);
      }else if (index == 0 && mSelectedIndex == -1) {
         mSelectedIndex = 0;
         updateTabState(mSelectedIndex, tabView, true);
      } else {
         if (this.mNeedScale) {
            tabView.setScaleX(this.megnefier);
            tabView.setScaleY(this.megnefier);
         }
         if (this.isNeedBold && !this.mAllTabBold) {
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
         }
      }
   }

   public final void populateTabs(PagerAdapter adapter) {
      // Clears old tabs first so a refresh does not append duplicates; mSelectedIndex is kept, so
      // the tab at the same index is selected again.
      vPagerStrip.removeAllViews();
      int count = adapter.getCount();
      for (int i = 0; i < count; i++) {
         CharSequence title = adapter.getPageTitle(i);
         addTab(title, i);
      }
   }

   /**
    * The result is truncated, not rounded.
    */
   public final int dpToPx(float dps) {
      // Example: 2 dp at density 2.625 is 5.25 and returns 5.
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, this.getContext().getResources().getDisplayMetrics());
   }

   /**
    * Example: with 5 tabs in right-to-left, 1 maps to 3 and 3 to 1; the mapping is its own
    * inverse, so it converts both page to tab and tab to page.
    */
   public int getLayoutIndex(int index) {
      // Mirrors the index for right-to-left layouts
      return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL ? this.vPagerStrip.getChildCount() - 1 - index : index;
   }

   public TextView getTabView(int index) {
      // Returns null rather than throwing for an index outside the current tabs.
      return (TextView)(index >= 0 && index < this.vPagerStrip.getChildCount() ? this.vPagerStrip.getChildAt(index) : null);
   }

   public void onPageScrollStateChanged(int state) {

      if (this.mPageChangeListener != null) {
         this.mPageChangeListener.onPageScrollStateChanged(state);
      }

   }



   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Callbacks whose tab index falls outside the current tabs, such as those before any tab
      // exists, are dropped; the listener receives the tab index, not the raw page position.
      int tabIndex = getLayoutIndex(position);
      int tabCount = vPagerStrip.getChildCount();
      if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount) {
         return;
      }
      vPagerStrip.setScrollPosition(tabIndex, positionOffset, positionOffsetPixels);
      if (mPageChangeListener != null) {
         mPageChangeListener.onPageScrolled(tabIndex, positionOffset, positionOffsetPixels);
      }
   }

   public void onPageSelected(int pos) {
      try {
         int tabIndex = getLayoutIndex(pos);
         // The previous tab is restyled as unselected, if its index still exists, before the new
         // one is styled.
         if (mSelectedIndex >= 0 && mSelectedIndex < vPagerStrip.getChildCount()) {
            updateTabState(mSelectedIndex, (TextView) vPagerStrip.getChildAt(mSelectedIndex), false);
         }
         final View currentTab = vPagerStrip.getChildAt(tabIndex);
         updateTabState(tabIndex, (TextView) currentTab, true);
         vPagerStrip.setScrollPosition(tabIndex, 0f, 0);
         // Centers the tab: tab left 400, tab width 100 and view width 300 give 400 - (300 - 100)
         // / 2 = 300.
         final int scrollAmountX = currentTab.getLeft() - ((getWidth() - currentTab.getWidth()) / 2);
         smoothScrollTo(scrollAmountX, 0);
         // Set only after styling and scrolling succeed; if the position has no tab, getChildAt
         // returns null, the exception is caught and printed, and mSelectedIndex keeps its old
         // value.
         mSelectedIndex = tabIndex;
         if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(tabIndex);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void refreshTabs() {
      // Does nothing until both a pager and its adapter exist.
      if (this.mViewPager != null && this.mViewPager.getAdapter() != null) {
         this.populateTabs(this.mViewPager.getAdapter());
      }
   }

   public void resetSelction() {
      // Makes the next populateTabs select tab 0 again.
      this.mSelectedIndex = -1;
   }

   public void scrollToTab(final int position) {
      if (this.vPagerStrip == null || position >= this.vPagerStrip.getChildCount()) {
         return;
      }

      final View currentTab = this.vPagerStrip.getChildAt(position);
      // A tab's left and width are only valid after layout, so the offset is computed on the next
      // global layout pass; the listener removes itself first so it runs once, and the scroll is
      // then handed to DelayedExecutor.
      currentTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         private void scrollTo(int amount) {
            ViewPagerTabs.this.smoothScrollTo(amount, 0);
         }

         public void onGlobalLayout() {
            currentTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final int scrollAmountX = currentTab.getLeft() - ((ViewPagerTabs.this.getWidth() - currentTab.getWidth()) / 2);
            DelayedExecutor.execute(new Runnable() {
               public void run() {
                  scrollTo(scrollAmountX);

               }
            });
         }
      });
   }

   public void setOnPageChangeListener(PageChangeListener listener) {
      this.mPageChangeListener = listener;
   }

   public void setOnTabClickListener(TabClickListener listener) {
      this.mTabclickListener = listener;
   }

   public void setSidePadding(int padding) {
      // Takes dp and stores pixels, e.g. 10 at density 3 becomes 30; only tabs added afterwards
      // use it, since addTab reads it.
      this.mSidePadding = (int)(padding * this.getResources().getDisplayMetrics().density);
   }

   public void setSpecialIndex(int index) {
      this.selectdIndex = index;
      // updateTabState compares each tab against selectdIndex to decide whether it shows
      // rightTriangle.
      this.vPagerStrip.setSpecialIndex(index);
   }

   public void setTabFullWidget(boolean fullWidth) {
      // Only addTab reads this, so it affects tabs created afterwards, for example by refreshTabs.
      this.customTabFullWidth = fullWidth;
   }

   public void setTabSelectedBackground(Drawable drawable) {
      this.customTabSelectedBackground = drawable;
   }

   public void setTabSelected(int pos, boolean selected) {
      // Restyles one tab without changing mSelectedIndex; the strip's underline takes the
      // configured color when selected and the R.color.inke_color_transparence color otherwise.
      TextView title = getTabView(pos);
      if (title != null) {
         updateTabState(pos, title, selected);
      }
      if (selected) {
         vPagerStrip.setUnderlineColor(mpUnderlineColor);
      } else {
         vPagerStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.inke_color_transparence));
      }
   }

   public void setType(int type) {
      this.vPagerStrip.setType(type);
   }

   public void setViewPager(ViewPager viewPager) {
      this.mViewPager = viewPager;
      // Without an adapter the pager is only stored: no tabs are built and no listener is
      // registered; refreshTabs can build the tabs later but does not register the listener.
      if (viewPager != null && viewPager.getAdapter() != null) {
         this.populateTabs(this.mViewPager.getAdapter());
         // Registration is what makes onPageScrolled and onPageSelected run; ViewPager keeps a
         // single listener through this setter, so it replaces one set there earlier.
         this.mViewPager.setOnPageChangeListener(this);
      }

   }

   public interface PageChangeListener {
      void onPageScrollStateChanged(int state);

      void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

      void onPageSelected(int position);
   }

   public interface TabClickListener {
      void onTabClick(int index, int screenX, int width);
   }

   /**
    * Each attribute switches only when its selected variant is configured, so with no select
    * color, select size or selected background those stay as addTab set them.
    */
   public final void updateTabState(int i, TextView tt, boolean checked) {
      if (i == selectdIndex) {
         if (checked) {
            // Loaded once, with bounds at its minimum size; the strip is told the drawable's
            // width.
            if (rightTriangle == null) {
               rightTriangle = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
               rightTriangle.setBounds(0, 0, rightTriangle.getMinimumWidth(), rightTriangle.getMinimumHeight());
               vPagerStrip.setDrawableWidth(rightTriangle.getMinimumWidth());
            }
            tt.setCompoundDrawables(null, null, null, rightTriangle);
            // Negative padding equal to the drawable's height pulls it up over the bottom of the
            // text instead of adding height below.
            tt.setCompoundDrawablePadding(-rightTriangle.getMinimumHeight());
         } else {
            tt.setCompoundDrawables(null, null, null, null);
         }
      }

      // The selected state also drives state-dependent text colors and backgrounds.
      tt.setSelected(checked);
      if (mNeedScale) {
         if (checked) {
            tt.setScaleX(1f);
            tt.setScaleY(1f);
         } else {
            tt.setScaleX(megnefier);
            tt.setScaleY(megnefier);
         }
      }
      if (isNeedBold && !mAllTabBold) {
         if (checked) {
            tt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         } else {
            tt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
         }
      }
      if (this.mTextselectColor != null) {
         if (checked) {
            tt.setTextColor(this.mTextselectColor);
         } else {
            tt.setTextColor(this.mTextColor);
         }
      }

      if (this.mSelectTextSize > 0) {
         if (checked) {
            tt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mSelectTextSize);
         } else {
            // Deselecting falls back to mTextSize, also in pixels.
            tt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize);
         }
      }

      if (this.customTabSelectedBackground != null) {
         if (checked) {
            tt.setBackground(this.customTabSelectedBackground);
         } else if (this.customTabbackground != null) {
            // Without a normal custom background, a deselected tab keeps the selected background.
            tt.setBackground(this.customTabbackground);
         }
      }

   }
}
