/*
 * Click binder that selects the centered carousel item and scrolls toward any other tapped item. A
 * tap on the center child goes to the CenterSelectListener, while a tap on a side child starts a
 * smooth scroll. A side item is therefore selected only by a later tap, once it sits at the
 * center.
 */
package app.home.carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

public class CarouselSelector extends CarouselClickBinder {

    public interface CenterSelectListener {

        /**
         * Called when an item is selected.
         */
        void onItemSelected(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View selectedChild);
    }

    @NonNull public final CenterSelectListener selectListener;

    public CarouselSelector(@NonNull CenterSelectListener selectListener, @NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        super(recyclerView, layoutManager);

        this.selectListener = selectListener;
    }

    /**
     * Static factory that returns a new selector; the click wiring happens in the superclass
     * constructor.
     */
    public static CarouselSelector create(@NonNull CenterSelectListener selectListener, @NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        return new CarouselSelector(selectListener, recyclerView, layoutManager);
    }

    @Override
    public void onItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View clickedChild) {
        // The layout manager's adapter position for the tapped child is used as the scroll target.
        int position = layoutManager.getPosition(clickedChild);
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View clickedChild) {
        selectListener.onItemSelected(recyclerView, layoutManager, clickedChild);
    }
}
