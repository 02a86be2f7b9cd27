/*
 * Callback through which an update check hands back a usable upgrade response.
 */
package com.pelvonia.amino.update.model;

import android.content.Context;

import com.pelvonia.amino.update.entity.UpdateModel;

public interface IUpdateListener {
    /**
     * 检测升级获取到升级信息
     *
     * @param text 升级信息
     */
    void onUpdateFound(Context context, UpdateModel text);
}
