/*
 * Two no-argument callbacks, onResult and onDownFail, for reporting a download outcome.
 */
package com.cyvozo.gift.spine.model.manager.callback;

public interface ISpineDownloadResouceCallBack {
    public void onResult();

    public void onDownFail();
}
