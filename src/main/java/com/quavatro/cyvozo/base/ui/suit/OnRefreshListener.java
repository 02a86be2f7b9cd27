/*
 * Callback that LoadingManager's retry invokes to reload the content.
 */
package com.quavatro.cyvozo.base.ui.suit;

public interface OnRefreshListener {

    void onRefresh();
}
