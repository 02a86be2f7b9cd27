/*
 * Contract for fetching an accompaniment list asynchronously and delivering it through a
 * ResultCallback.
 */
package app.accompany.cache.remote;

import com.quavatro.cyvozo.entity.acco.AccoListModel;

import app.network2.ResultCallback;

/**
 * <P>
 * This class 伴奏列表请求
 */

public interface AccoListSource {
    void loadAccoList(int dlg_type, String author_uid, int scene, ResultCallback<AccoListModel> callback);
}
