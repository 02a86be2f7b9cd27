package app.core.base.util.widget.photo;

import android.view.View;

/**
 * Told of a single tap on the shown photo itself; x and y are fractions (0..1) of the photo's
 * width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
