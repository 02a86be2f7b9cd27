/*
 * Routes taps on carousel children to one of two abstract callbacks, chosen by whether the tapped
 * child's adapter position equals the layout manager's center position at the moment of the tap.
 * The constructor registers an attach-state listener, so each child gets the shared click listener
 * on attach and loses it on detach. Subclasses only supply the two callbacks.
 */
package app.home.carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

/**
 * 监听 item 所添加的 click listener，在 onClick 回调接口中回调 onCenterItemClicked 或者 onItemClicked 接口。
 */
public abstract class CarouselClickBinder {

    @NonNull public final RecyclerView recyclerView;
    @NonNull public final CarouselLayoutManager layoutManager;

    public abstract void onItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View clickedChild);

    public abstract void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View clickedChild);

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is compared at click time, so an item that has since scrolled to the
            // center counts as centered.
            if (recyclerView.getChildViewHolder(v).getAdapterPosition() == layoutManager.getCenterItemPosition()) {
                onCenterItemClicked(recyclerView, layoutManager, v);
            } else {
                onItemClicked(recyclerView, layoutManager, v);
            }
        }
    };

    public CarouselClickBinder(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;

        // itemClickListener is already assigned here, because field initializers run before the
        // constructor body.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(itemClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }
}
