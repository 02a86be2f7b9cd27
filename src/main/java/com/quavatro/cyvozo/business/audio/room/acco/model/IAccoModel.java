/*
 * Contract for fetching a page of accompaniments and for silently uploading new ones; results
 * arrive through a GenericsResponseListener, as AccoModelImpl implements it.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model;

import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoListModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.GenericsResponseListener;

import java.util.List;

public interface IAccoModel {

    /**
     * limit is the page size, such as AccoNetManager.RECOMMEND_PAGE_LIMIT or MY_PAGE_LIMIT.
     */
    public void getAcco(int type, String pgKey, int limit, final GenericsResponseListener<AccoListModel> listener);

    /**
     * 批量添加新伴奏
     */
    public void addAccosSilent(List<AccoModel> accos, final GenericsResponseListener<BaseModel> listener);
}
