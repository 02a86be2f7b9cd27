/*
 * Makes every scroll started on a ViewPager last one fixed duration. setViewPagerScrollSpeed
 * stores the duration in a static field and then uses reflection to replace the pager's private
 * mScroller with an instance of this class. Both startScroll overloads ignore any duration they
 * are given and pass the stored one instead.
 */
package com.cyvozo.gift.view.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerSpeedFixed extends Scroller {
    /**
     * This field is shared by all instances, so the latest call to setViewPagerScrollSpeed also
     * changes the speed of pagers that were patched earlier.
     */
    private static int sDuration;

    public ViewPagerSpeedFixed(Context context) {
        super(context);
    }

    public ViewPagerSpeedFixed(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerSpeedFixed(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, sDuration);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, sDuration);
    }


    public static void setViewPagerScrollSpeed(Context context, ViewPager viewPager, int duration) {
        // The duration is stored before the reflection step, so it is updated even when the field
        // swap below fails.
        sDuration = duration;
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, new ViewPagerSpeedFixed(context));
        } catch (NoSuchFieldException noSuchFieldException) {
            noSuchFieldException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        }
    }
}
