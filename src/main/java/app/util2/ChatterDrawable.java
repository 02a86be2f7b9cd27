package app.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A chat badge bitmap as a drawable, bounded at its own size so an image span can place it.
 */
public class ChatterDrawable extends BitmapDrawable {

    public ChatterDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }
}
