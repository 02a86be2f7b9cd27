/*
 * Declares the getters a page host supplies to its callers, from text values to its activity, root
 * view and visibility.
 */
package app.ui.page;

import android.app.Activity;
import android.view.View;

public interface PageHost {
    String getTitle();

    String getSubtitle();

    String getLiveId();

    Activity getActivity2();

    View getRootView();

    boolean isVisible();
}
