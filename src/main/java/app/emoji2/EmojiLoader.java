/*
 * Loads the emoji list for one live room and passes on only usable responses. A response goes
 * through only when it succeeded and carries a non-empty list; that list is then stored in
 * EmojiCache under the room id before being unwrapped for the subscriber.
 */
package app.emoji2;

import com.quavatro.cyvozo.req.EmojiListModel;

import modules.base.common.kit.app.utils.ListUtils;
import app.http.result.ApiResult;
import rx.Observable;
import rx.functions.Func1;

public class EmojiLoader {

    /**
     * 加载表情包
     *
     * @param liveId 直播间 id，同时作为缓存校验的 key
     * @param uid    用户 id
     */
    public static Observable<EmojiListModel> loadEmojis(final String liveId, int uid) {
        return EmojiRequests.requestEmojiList(liveId, uid)
                .filter(new Func1<ApiResult<EmojiListModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<EmojiListModel> emojiListModelApiResult) {
                        // Failed or empty responses are dropped, so the stream completes without
                        // emitting and the cache keeps its previous content.
                        return emojiListModelApiResult.isSuccess() && emojiListModelApiResult.getData() != null &&
                                !ListUtils.isEmpty(emojiListModelApiResult.getData().data);
                    }
                })
                .doOnNext(new rx.functions.Action1<ApiResult<EmojiListModel>>() {
                    @Override
                    public void call(ApiResult<EmojiListModel> result) {
                        // Runs inside the stream, so the cache is updated even for subscribers
                        // that ignore the value, such as the background subscribe in EmojiCache.
                        EmojiCache.getInstance().setEmojiList(result.getData(), liveId);
                    }
                })
                .map(new Func1<ApiResult<EmojiListModel>, EmojiListModel>() {
                    @Override
                    public EmojiListModel call(ApiResult<EmojiListModel> emojiListModelApiResult) {
                        return emojiListModelApiResult.getData();
                    }
                });
    }

}
