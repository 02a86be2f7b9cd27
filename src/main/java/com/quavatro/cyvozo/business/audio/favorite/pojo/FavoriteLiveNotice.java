package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer to the room's live-start notice query; no caller reads more than its result code.
 */
public class FavoriteLiveNotice extends BaseModel {
}
