/*
 * Callback for a click on a recycler row with its view, holder and position.
 */
package app.load.more;

import android.view.View;

import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public interface ItemClickListener {
    void onItemClick(View view, BaseRecycleViewHolder holder, int position);
}
