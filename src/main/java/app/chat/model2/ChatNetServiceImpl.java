/*
 * Implements ChatApi by sending each of its four methods to one static IMChatNetManager call,
 * passing the integer arguments in order and returning the ApiResult observable untouched. Nothing
 * here adds a scheduler, retries or maps errors.
 */
package app.chat.model2;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.imchat.emoticon.ChatApi;
import app.http.result.ApiResult;
import rx.Observable;

/**
 * 功能描述：联系人网络接口实现类
 */

public class ChatNetServiceImpl implements ChatApi {

    @Override
    public Observable<ApiResult<BaseModel>> fetchChatList(int chatNumber, int page) {
        return IMChatNetManager.cleanContactUnread(chatNumber, page);
    }

    /**
     * chatId and page go to setTopContact in that order.
     */
    @Override
    public Observable<ApiResult<BaseModel>> fetchChatHistory(int chatId, int page) {
        return IMChatNetManager.setTopContact(chatId, page);
    }

    @Override
    public Observable<ApiResult<BaseModel>> fetchUserInfo(int id) {
        return IMChatNetManager.deleteContact(id);
    }

    @Override
    public Observable<ApiResult<BaseModel>> fetchFriends(int page) {
        return IMChatNetManager.cleanContactUnreadList(page);
    }
}
