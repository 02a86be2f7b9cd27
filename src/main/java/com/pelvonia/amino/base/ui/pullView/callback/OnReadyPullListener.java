package com.pelvonia.amino.base.ui.pullView.callback;

/**
 * Asked before a pull starts: true when the content is at its top, so a downward drag may stretch
 * the header instead of scrolling.
 */
public interface OnReadyPullListener {
    boolean isReady();
}
