// Stand-in for the RongCloud IM SDK (not served): its cloud cannot be reached from here, so connecting and every
// conversation call answer RC_NET_UNAVAILABLE; nothing is stored.
package io.rong.imkit;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Always fails at once with RC_NET_UNAVAILABLE, never calling onSuccess or onTokenIncorrect;
     * the real SDK connects to RongCloud's server and calls back when done.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public void logout() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }
}
