/*
 * ViewPager whose height follows its current page, with a switch that blocks swiping. The adapter
 * must be a WarpPagerAdapter, which records the page object the pager marks as primary and posts a
 * relayout. onMeasure then measures that view with unbounded height and fixes the pager's height
 * to the result. While canScroll is false, the pager neither intercepts nor handles touches and
 * reports that it cannot scroll horizontally.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WrapViewPager extends ViewPager {

    public WarpPagerAdapter pagerAdapter = null;
    public boolean canScroll = true;

    public WrapViewPager(@NonNull Context context) {
        this(context,null);
    }

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Rejects every other adapter type, since onMeasure reads the primary view from this type;
        // null fails the check too, so it throws instead of clearing the adapter.
        if (!(adapter instanceof WarpPagerAdapter)) {
            throw new IllegalArgumentException("Please use WarpPagerAdapter");
        }
        pagerAdapter = (WarpPagerAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while scrolling is off leaves touches to the children.
        if (canScroll){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll){
            return super.onTouchEvent(ev);
        }else {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (canScroll){
            return super.canScrollHorizontally(direction);
        }else {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before an adapter is set, or while no primary page is a View, the height spec passed in
        // is used unchanged.
        View view = pagerAdapter == null ? null : pagerAdapter.getPrimaryView();
        if (view != null) {
            // The width spec is the pager's own; height is UNSPECIFIED so the page reports its
            // natural height, e.g. 320 px, which becomes an EXACTLY spec for the pager.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static abstract class WarpPagerAdapter extends PagerAdapter {

        /**
         * Set only when the page object is itself a View; adapters that return other keys leave it
         * null, so the pager keeps its given height.
         */
        public View primaryView = null;

        public View getPrimaryView() {
            return primaryView;
        }


        @Override
        public final void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                primaryView = (View) object;
                if (container != null) {
                    // The relayout is posted so the pager measures again for the new page after
                    // the current pass ends.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            container.requestLayout();
                        }
                    });
                }
            }
            // Subclass hook, called on every primary change after primaryView is updated,
            // including when the object is not a View.
            onPrimaryItemChanged(container, position, object);
        }

        @Override
        public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                primaryView = (View) object;

            }
        }

        public void onPrimaryItemChanged(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

    }

    /**
     * Read on each touch event and scroll check, so the change applies from the next one.
     */
    public void setCanScrollHorizontally(boolean canScroll) {
            this.canScroll = canScroll;
    }
}
