/*
 * Starts an update check and reports results to a listener.
 */
package com.pelvonia.amino.update.model;

import android.content.Context;

public interface IUpdateModel {
    /**
     * 检测升级
     *
     * @param listener
     */
    void checkUpdate(Context context, IUpdateListener listener);
}
