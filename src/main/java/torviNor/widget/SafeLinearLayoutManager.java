/*
 * LinearLayoutManager that catches exceptions from layout and vertical scrolling and can turn all
 * scrolling off. setScrollEnabled gates both canScroll checks, so while it is false the
 * RecyclerView treats the list as unscrollable in either direction.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    /**
     * Compared with the scrolled distance; at the default 1, a full scroll already returns dx
     * unchanged.
     */
    public double scaleFactor = 1;

    public boolean scrollEnabled = true;

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failure during layout is ignored without logging, and the pass ends with whatever
        // layout state remains.
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
        }
    }

    /**
     * Reports the requested distance when the scaled distance was scrolled.
     */
    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int result = super.scrollVerticallyBy(dx,recycler,state);
            // With scaleFactor 0.5 and dx 40, a result of 20 is reported as 40; any other result,
            // such as a shorter scroll at the list end, passes through.
            return result == (int) (scaleFactor * dx) ?dx:result;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning 0 after a failure reports that nothing moved.
            return 0;
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Off, so item animations run without the predictive pre-layout pass.
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
