/*
 * Host type whose nested listener receives the clicked position, the host and the clicked view.
 */
package app.ui.particle;

import android.view.View;

public interface ItemClickHost {

    public static interface ItemClickListener {
        void onItemClick(int position, ItemClickHost itemClickHost, View view);
    }
}
