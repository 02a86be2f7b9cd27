package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Reply to the delete_pic request; nothing beyond the error code is read.
 */
public class DeletePhotoResult extends BaseModel {

}
