package com.pelvonia.amino.star.model.searchModel;

import com.ixvivo.starstar.audio.LiveModel;

/**
 * Adds no fields. Gson also fills the fields inherited from LiveModel.
 */
public class SearchRoomModel extends LiveModel {
}
