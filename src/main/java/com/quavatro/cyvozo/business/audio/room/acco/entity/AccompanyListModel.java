/*
 * Total count plus a list of AccoModel; also the shape persisted for the downloaded accompaniment
 * cache.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class AccompanyListModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	public int total;
	public ArrayList<AccoModel> results;
}
