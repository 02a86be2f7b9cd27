/*
 * Estimates one row's height for a LimitRecyclerView by creating and measuring a single item view
 * from its adapter.
 */
package user.profile.edit;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.user.account.ui.LimitRecyclerView;

public final class AdapterMeasurer {
    public static int measureHeight(LimitRecyclerView.WidthProvider provider, LimitRecyclerView view) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        String message;
        // Precondition: the view must have an adapter. An empty adapter yields -1 rather than a
        // height.
        if (adapter.getItemCount() <= 0) {
            message = "Adapter: onMeasureHeight: " + -1 + " " + adapter.toString();
            return -1;
        }
        // Measure the height of a freshly created item view
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, -1);
        // The holder comes from a null parent and view type -1; measure spec 0 is UNSPECIFIED on
        // both axes, so the item reports its natural height.
        holder.itemView.measure(0, 0);
        int measuredHeight = holder.itemView.getMeasuredHeight();
        message = "Adapter: onMeasureHeight: " + measuredHeight + " " + adapter.toString();
        return measuredHeight;
    }
}
