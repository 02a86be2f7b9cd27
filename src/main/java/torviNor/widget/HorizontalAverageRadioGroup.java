/*
 * RadioGroup that spaces a fixed number of equal-width buttons evenly across the screen. The
 * attribute constructor reads the item count, total side margin and item width in dp, then derives
 * a gap and a start margin once. addView applies these as margins as each child is added.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import lib.util.DisplayUtil;

import com.quavatro.meelivevideo.R;

public class HorizontalAverageRadioGroup extends RadioGroup {

    public int itemCount;
    public float lrMargin;
    public float itemWidth;
    public int itemSpacing;
    public int startMargin;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = typedArray.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount,0);
        lrMargin = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin,0);
        itemWidth = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth,0);
        typedArray.recycle();

        float actualWidth = (float) DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context,lrMargin);
        float actualItemWidth = DisplayUtil.dp2px(context, itemWidth);
        // Leftover width is split into itemCount − 1 gaps: a 1080 px screen, 30 dp margin and 60
        // dp items at density 3 give 990 − 4 × 180 = 270 px for 4 items, so each gap is 90 px.
        itemSpacing = (int)((actualWidth - actualItemWidth * itemCount)/(itemCount - 1));
        // Half the total side margin; with 30 dp at density 3 the first child starts 45 px in.
        startMargin = DisplayUtil.dp2px(context, lrMargin)/2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children come in with RadioGroup.LayoutParams; with the one-argument constructor the
        // spacing fields stay 0, so no margins are added.
        LayoutParams layoutParams = (LayoutParams)params;
        // Every child except the one added at position itemCount − 1 gets the gap on its right, so
        // the last ends flush; the check uses the count before adding and ignores index.
        if (getChildCount() != itemCount - 1){
            layoutParams.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0){
            layoutParams.leftMargin = startMargin;
        }
        super.addView(child, index, layoutParams);
    }
}
