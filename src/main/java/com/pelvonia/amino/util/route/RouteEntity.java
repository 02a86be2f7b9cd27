/*
 * A native page handler that is found by its names and given the parsed link.
 */
package com.pelvonia.amino.util.route;

import android.app.Activity;
import android.net.Uri;

public interface RouteEntity {
    String getEntityName();

    String[] getEntityNames();

    void gotoPage(Activity activity, Uri url);
}
