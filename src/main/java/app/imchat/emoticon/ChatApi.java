package app.imchat.emoticon;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.http.result.ApiResult;

import rx.Observable;

/**
 * Every call returns an Observable wrapping ApiResult<BaseModel>, so callers handle results the same way.
 */
public interface ChatApi {

    /**
     * Clears the unread count of a contact.
     */
    Observable<ApiResult<BaseModel>> fetchChatList(int ntfChatDel, int peerId);

    /**
     * （置顶/取消置顶）接口
     */
    Observable<ApiResult<BaseModel>> fetchChatHistory(int topSign, int peerId);

    /**
     * Clears the unread counts of the contact list.
     */
    Observable<ApiResult<BaseModel>> fetchFriends(int spontaneity);

    /**
     * 删除会话接口
     */
    Observable<ApiResult<BaseModel>> fetchUserInfo(int peerId);

}
