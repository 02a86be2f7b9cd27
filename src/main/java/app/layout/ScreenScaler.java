/*
 * Converts a dp size to whole pixels through DensityUtils, using the context from AppContext.
 */
package app.layout;

import app.util2.DensityUtils;
import app.base.AppContext;

public class ScreenScaler {

    public static int scaleToPixels(float size) {
        return DensityUtils.dpToPx(AppContext.getContext(), size);
    }
}
