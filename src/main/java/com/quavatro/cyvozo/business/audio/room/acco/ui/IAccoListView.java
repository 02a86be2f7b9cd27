/*
 * Contract for list views that replace or append their items.
 */
package com.quavatro.cyvozo.business.audio.room.acco.ui;

import java.util.List;

public interface IAccoListView<T> {
	void setData(List<T> data);
	
	void addMoreData(List<T> data);
}
