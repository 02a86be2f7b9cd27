package app.core.base.util.widget.photo;

import android.view.View;

/**
 * Told of a single tap anywhere on a zoomable photo view, with the tap's view coordinates.
 */
public interface PhotoTapListener {
    void onViewTap(View view, float x, float y);
}
