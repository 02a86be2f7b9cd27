package com.quavatro.cyvozo.req;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The emoji list of a room, as the server answers it.
 */
public class EmojiListModel extends BaseModel {
    public List<EmojiResourceModel> data;
}
