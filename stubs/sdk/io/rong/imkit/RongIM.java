// Stand-in for the RongCloud IM SDK (not served). Its cloud is held in memory: the private conversations of the device's
// user, made and updated by the messages sent (sendText, the conversation page) and received (receiveText, the cloud's
// push, which a test plays), with their unread counts; the users' names from the app's provider and cache. Connecting
// still answers RC_NET_UNAVAILABLE (there is no token service). The pages are io.rong.imkit.fragment.*; a conversation
// opens as VIEW rong://<package>/conversation/private?targetId=<id>, the address the app's conversation page declares.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, UserInfo> userInfoCache = new LinkedHashMap<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private long clock;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void logout() {
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The user's info from the cache, else from the app's provider (kept when the app asked for caching); null if neither knows. */
    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** A message from the other user, as the cloud pushes it: it makes or updates the conversation, unread. */
    public synchronized void receiveText(String fromUserId, String text) {
        conversation(fromUserId).add(text, true, ++clock);
    }

    /** A message the user sends to targetId. */
    public synchronized void sendText(String targetId, String text) {
        conversation(targetId).add(text, false, ++clock);
    }

    private Conversation conversation(String targetId) {
        Conversation conversation = conversations.get(targetId);
        if (conversation == null) {
            conversation = new Conversation(targetId);
            conversations.put(targetId, conversation);
        }
        return conversation;
    }

    /** The conversation with targetId (null if none) with its received messages marked read, as its page opens. */
    public synchronized Conversation openConversation(String targetId) {
        Conversation conversation = conversations.get(targetId);
        if (conversation != null) {
            conversation.markRead();
        }
        return conversation;
    }

    public void startPrivateChat(Context context, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private?targetId=" + targetId);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>(conversations.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(list);
    }

    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int unread = 0;
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                unread += conversation.getUnreadMessageCount();
            }
        }
        callback.onSuccess(unread);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            Conversation conversation = conversations.get(targetId);
            had = conversation != null;
            if (had) {
                conversation.getMessages().clear();
                conversation.markRead();
            }
        }
        callback.onSuccess(had);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            had = conversations.remove(targetId) != null;
        }
        callback.onSuccess(had);
    }
}
