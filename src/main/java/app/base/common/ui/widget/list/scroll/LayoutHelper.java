/*
 * Finds the last visible adapter position for a linear or a staggered grid layout manager. A
 * GridLayoutManager counts as linear, and any other manager answers NO_POSITION.
 */
package app.base.common.ui.widget.list.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reads visible positions from a RecyclerView's layout manager, whichever kind it is.
 */
public class LayoutHelper {

    /**
     * The manager is captured when from() runs, so a manager set on the RecyclerView later is not
     * seen.
     */
    private final RecyclerView.LayoutManager layoutManager;

    private LayoutHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static LayoutHelper from(RecyclerView recyclerView) {
        return new LayoutHelper(recyclerView.getLayoutManager());
    }

    /** The adapter position of the last visible item, or RecyclerView.NO_POSITION. */
    public int getLastVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // Gives one position per span, and the largest wins: spans at 7 and 9 give 9.
            // NO_POSITION is -1, below any real position.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
