/*
 * Reuses LiveModel unchanged under a search-specific type name, adding no fields.
 */
package com.pelvonia.amino.star.model.searchModel;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class SearchRoomModel extends LiveModel {
}
