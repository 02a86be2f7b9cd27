/*
 * Reads a view's start and end padding, choosing once at class load between layout-direction-aware
 * getters on API 17 and up and plain left and right padding on older versions.
 */
package app.user.home.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewPaddingCompat {
    public static PaddingHelper impl;

    @TargetApi(17)
    public static class RtlPaddingHelper extends LegacyPaddingHelper {
        public RtlPaddingHelper() {
            super();
        }

        @Override
        public int getStart(View view) {
            return view.getPaddingStart();
        }

        @Override
        public int getEnd(View view) {
            return view.getPaddingEnd();
        }
    }

    public static class LegacyPaddingHelper implements PaddingHelper {
        public LegacyPaddingHelper() {
        }

        @Override
        public int getStart(View view) {
            return view.getPaddingLeft();
        }

        @Override
        public int getEnd(View view) {
            return view.getPaddingRight();
        }
    }

    public interface PaddingHelper {
        int getEnd(View view);

        int getStart(View view);
    }

    static {
        // JELLY_BEAN_MR1 is API 17, matching the TargetApi on RtlPaddingHelper, so its
        // getPaddingStart and getPaddingEnd calls only run where they exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new RtlPaddingHelper();
        } else {
            impl = new LegacyPaddingHelper();
        }
    }

    public static int getEnd(View view) {
        return impl.getEnd(view);
    }

    public static int getStart(View view) {
        return impl.getStart(view);
    }
}
