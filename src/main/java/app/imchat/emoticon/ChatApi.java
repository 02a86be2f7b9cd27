package app.imchat.emoticon;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.http.result.ApiResult;

import rx.Observable;

/**
 * Every call returns an Observable wrapping ApiResult<BaseModel>, so callers handle results the same way.
 */
public interface ChatApi {

    /**
     * （免打扰/解除免打扰）接口
     */
    Observable<ApiResult<BaseModel>> setDisturb(int ntfChatDel, int peerId);

    /**
     * （置顶/取消置顶）接口
     */
    Observable<ApiResult<BaseModel>> setTop(int topSign, int peerId);

    /**
     * 增加标签接口
     */
    Observable<ApiResult<BaseModel>> addTag(int spontaneity);

    /**
     * 删除会话接口
     */
    Observable<ApiResult<BaseModel>> deleteSession(int peerId);

}
