/*
 * Response carrying a single LiveModel in its live field.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class LiveResultModel extends BaseModel {

    public LiveModel live;
}
