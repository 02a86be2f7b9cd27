/*
 * Builds the emoji list request from the room id and user id and sends it through HttpClient,
 * returning the raw ApiResult stream that EmojiLoader filters and unwraps.
 */
package app.emoji2;

import com.quavatro.cyvozo.req.EmojiListModel;
import com.quavatro.cyvozo.req.ReqEmojiListModelParam;

import app.base.AppContext;
import app.network.HttpClient;
import app.http.result.ApiResult;
import rx.Observable;

public class EmojiRequests {

    public static Observable<ApiResult<EmojiListModel>> requestEmojiList(String liveId, int uid) {
        ReqEmojiListModelParam param = new ReqEmojiListModelParam();
        param.liveid = liveId;
        param.uid = uid;
        ApiResult<EmojiListModel> result = new ApiResult<>(EmojiListModel.class);
        return HttpClient.with(AppContext.getContext())
                .request(param, result, null, (byte) 0);
    }
}
