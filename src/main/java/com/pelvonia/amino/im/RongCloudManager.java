/*
 * Wraps the RongIM SDK in a lazily created singleton. It connects the signed-in user with a token
 * cached in Pickles under a per-uid key. On success it registers a user info provider and
 * refreshes the unread count. Connection state lives in two flags: a static connecting flag that
 * spans one connect attempt, and an instance connected flag set on success and cleared by logout.
 * The static helpers call RongIM.getInstance() directly, and those that touch conversations act
 * only on PRIVATE ones.
 */
package com.pelvonia.amino.im;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.util.Pickles;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：RongCloudManager
 * 融云IM相关
 */
public class RongCloudManager {

    /**
     * Joined with the user's uid to form the Pickles key for that user's cached token, so each
     * account keeps its own token.
     */
    private static final String tokenKeyPrefix = "RONG_CLOUD_TOKEN_KEY_";

	/**
	 * Static, unlike connected. It is set just before RongIM.connect and reset in each of the
	 * three callbacks, so a second connect call during an attempt returns early.
	 */
	private static boolean connecting = false;

	/**
	 * Set only by a successful connect and cleared by logout; while it is true, connect does
	 * nothing.
	 */
	private boolean connected = false;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static final class RongCloudManagerHolder {
        private static final RongCloudManager INSTANCE = new RongCloudManager();
    }

    private RongCloudManager() {

    }

    public static final RongCloudManager getInstance() {

        return RongCloudManagerHolder.INSTANCE;
    }

    /**
     * 连接融云服务器
     */
    public void connect(){

		// Either flag blocks a second connection attempt; the call only logs and returns.
		if(connecting || connected){
			Log.e("gao", "当前已经连接上或正在连接中");
			return;
		}

		UserInfoModel userInfo = UserManager.ins().getUserInfo();
		// Without a signed-in user there is no uid for the token key, so nothing is attempted.
		if(userInfo == null){
			return;
		}

        this.connectForUser(userInfo);
	}

	private void connectForUser(UserInfoModel userInfo){

		Pickles pickles = Pickles.getDefaultPickle();
		// For uid 42 the key is RONG_CLOUD_TOKEN_KEY_42.
		String key = tokenKeyPrefix + userInfo.getUid();
		// 读取本地token
		String token = pickles.get(key, String.class);
		if (!TextUtils.isEmpty(token)) {
			// 本地token不为空,直接连接
			Log.e("gao", "token: cached");
			this.connectWithToken(key, token);
		}else{
			// 获取token的接口路径
			String url = "/users/" +
					UserManager.getInstance().getUid() + "/messages/token";
		}

	}

	private void connectWithToken(final String key, String token) {

		if(TextUtils.isEmpty(token)){
			return;
		}
		// Set before the asynchronous call so overlapping connect calls see it. Every callback
		// clears it so a later attempt can run.
		connecting = true;
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				connecting = false;
				// The cached token is bad, so it is dropped and the next connect doesn't reuse it.
				Pickles.getDefaultPickle().delete(key);
				if (GlobalContext.isDebug()) {
					Logger.d("gaorong", "onTokenIncorrect---");
				}
			}

			@Override
			public void onSuccess(String s) {
				connecting = false;
				if (GlobalContext.isDebug()) {
					Logger.d("gaorong", "onSuccess---" + "s=" + s);
				}
                // Only this path sets connected, so a token or other error leaves it false and
                // connect can be tried again.
                connected = true;
                // 提供的user Info同步方式
                registerUserInfoProvider();
				// 更新未读消息数
				refreshUnreadCount();

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// Unlike onTokenIncorrect, this keeps the cached token and only logs the error
				// code in debug builds.
				connecting = false;
				if (GlobalContext.isDebug()) {
					Logger.d("gaorong", "onError---" + "errorCode=" + errorCode.getValue());
				}
			}

		});
	}

    /**
     * 注册给融云使用的for userinfo provider
     */
    private void registerUserInfoProvider(){

        // Skips registration when no user is signed in.
        if(UserManager.ins().getUserInfo() == null){
            return;
        }
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                fetchUserInfo(s);
                // The provider always hands RongIM null, after calling fetchUserInfo with the
                // requested id.
                return null;
            }
        }, true);
    }

    public static void fetchUserInfo(String userId){

		String url = "/users/"+userId;
			}

    /**
     * Returns null for empty input, a code other than 0 (a missing code counts as -1), a missing
     * data object, or malformed JSON. For example,
     * {"code":0,"data":{"uid":"7","nickname":"A","avatar":"a.png"}} yields UserInfo("7", "A",
     * Uri.parse("a.png")).
     */
    private static UserInfo parseUserInfo(String data) {

        if(TextUtils.isEmpty(data)){
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(data);
            int code = jsonObj.optInt("code", -1);
            if(code != 0){
                // 错误码
                return null;
            }
            JSONObject userInfoObj = jsonObj.optJSONObject("data");
            if(userInfoObj == null){
                return null;
            }
            // 用户uid
            String uid = userInfoObj.optString("uid");
            // 用户昵称
            String userName = userInfoObj.optString("nickname");
            // 用户头像URI
            String portraitUri = userInfoObj.optString("avatar");

            return new UserInfo(uid, userName, Uri.parse(portraitUri));

        } catch (JSONException e) {
            return null;
        }
    }

	/**
	 * 登出并置状态
	 */
    public void logout(){

        // Only connected is reset; connecting keeps whatever value the last callback left.
        RongIM.getInstance().logout();
        this.connected = false;
	}

	/**
	 * 获取会话列表
	 * @param callBack
	 */
	public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callBack){

		// Only PRIVATE conversations are requested, and the list is delivered to callBack.
		Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
		RongIM.getInstance().
				getConversationList(callBack, conversationTypes);
	}

	/**
	 * 刷新cache中的某个userInfo
	 * @param userInfo
	 */
	public static void refreshUserInfoCache(io.rong.imlib.model.UserInfo userInfo){
		// A null entry is ignored rather than passed to RongIM.
		if(userInfo == null){
			return;
		}
		RongIM.getInstance().refreshUserInfoCache(userInfo);
	}

	/**
	 * 用户信息model转换后刷新cache
	 * @param userInfoModel
	 */
	public static void refreshUserInfoCacheFromModel(UserInfoModel userInfoModel){
		if(userInfoModel == null){
			return;
		}
		// The uid becomes a string by concatenation, so uid 42 turns into "42".
		io.rong.imlib.model.UserInfo userInfo =
				new io.rong.imlib.model.UserInfo("" + userInfoModel.getUid(),
						userInfoModel.getNickname(), Uri.parse(userInfoModel.getAvatar()));
		RongIM.getInstance().refreshUserInfoCache(userInfo);
	}

    /**
     * 刷新会话的未读消息数
     */
    public static void refreshUnreadCount(){

        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
        // Counts unread messages across PRIVATE conversations only. The raw ResultCallback
        // delivers an Object, which onSuccess casts to Integer.
        RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback() {
            /**
             * 获取到所有会话的未读消息数
             *
             * @param integer 未读消息数。
             */
            @Override
            public void onSuccess(Object integer) {
                handleUnreadCount((Integer)integer);
            }

            private void handleUnreadCount(Integer unreadCount){

            }

            /**
             * 具体的错误码，请参考 ErrorCode 。
             *
             * @param errorCode 错误码。
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, conversationTypes);
    }

	/**
	 * 本地清空私聊消息
	 * @param targetId
	 */
	public static void clearMessages(String targetId) {

		// Deletes the locally stored messages of the private conversation with targetId. Both
		// outcomes are only logged, and only in debug builds.
		RongIM.getInstance().clearMessages(
				Conversation.ConversationType.PRIVATE,
				targetId,
				new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						handleClearSuccess((Boolean) o);
					}

					private void handleClearSuccess(Boolean success){
						// 清除成功
						if (GlobalContext.isDebug()) {
							Logger.d("rong", "clearMessages:onSuccess---");
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						// 清除失败
						if (GlobalContext.isDebug()) {
							Logger.d("rong", "clearMessages:onError---");
						}
					}
				});
	}

	/**
	 * 清此私聊会话
	 * @param targetId
	 */
	public static void removeConversation(String targetId){

		// Removes the private conversation with targetId. As with clearMessages, the outcome is
		// only logged in debug builds.
		RongIM.getInstance().removeConversation(
				Conversation.ConversationType.PRIVATE,
				targetId,
				new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						handleRemoveSuccess((Boolean) o);
					}

					private void handleRemoveSuccess(Boolean success){
						// 移除成功
						if (GlobalContext.isDebug()) {
							Logger.d("rong", "removeConversation:onSuccess---");
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						// 移除失败
						if (GlobalContext.isDebug()) {
							Logger.d("rong", "removeConversation:onError---");
						}
					}
				});

	}

}
