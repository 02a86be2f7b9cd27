/*
 * Result of publishing a live broadcast, carrying two LiveNowPublishModel references, info and
 * live.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 发布直播结果model
 *
 */
public class LiveNowPublishResultModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    // 当前直播数据
    public LiveNowPublishModel info;
    public LiveNowPublishModel live;

    /**
     * Prints only live; info is left out.
     */
    @Override
    public String toString() {
        return "LiveNowPublishResultModel [live=" + live + "]";
    }

}
