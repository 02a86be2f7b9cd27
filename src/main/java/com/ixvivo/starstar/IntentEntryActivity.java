/*
 * Acts as a transparent dispatcher: on creation it clears every notification the app has posted,
 * then forwards the launch to one destination and finishes itself. The checks run in a fixed
 * order: deep-link properties, a private-chat push, a push link string, then the intent's data
 * URI. An intent carrying several of these is handled only by the first one present. Every branch
 * calls finish, so the activity never stays on screen.
 */
package com.ixvivo.starstar;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.util.route.RouteUtil;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.microquation.linkedme.android.util.LinkProperties;

/**
 * 处理Intent跳转（支持Link跳转、私信跳转）
 */
public class IntentEntryActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no intent there is nothing to route, so the activity closes at once.
        if (getIntent() == null) {
            Logger.d("priviBex", "IntentEntryActivity - finish ");
            finish();
            return;
        }

        // 清理通知消息
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }

        // Link跳转
        LinkProperties linkProperties = (LinkProperties) getIntent().getParcelableExtra("lmLinkProperties");
        if (linkProperties != null) {
            RouteUtil.parseEntryActivity(this, linkProperties);
            finish();
            return;
        }

        // 私信聊天
        boolean isChat = getIntent().getBooleanExtra("is_chat", false);
        if (isChat) {
            // A logged-out user without visitor support is sent to login instead; the chat target
            // is not passed along, so the conversation is not opened after signing in.
            if (!UserManager.ins().isUserLoggedIn() && !RegisterManager.isSupportVisitor()) {
                LoginActivity.start(this);
                finish();
                return;
            }

            try {
                String userId = getIntent().getStringExtra("user_id");
                String userName = getIntent().getStringExtra("user_name");
                Logger.d("push/entry chat msg click push: id=" + userId);
                if (!TextUtils.isEmpty(userId)) {
                    // Integer.parseInt throws on a non-numeric id such as "abc"; the catch below
                    // swallows it, and the activity still finishes without opening a chat.
                    ChatActivity.Companion.start(IntentEntryActivity.this, Integer.parseInt(userId), userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return;
        }

        // A tapped push notification (PushTransActivity, NotifyPushCenter) carries its link as
        // "pushLink", the way SplashActivity reads it.
        String pushLink = getIntent().getStringExtra("pushLink");
        if (!TextUtils.isEmpty(pushLink)) {
            RouteUtil.parseIntentUrl(this, pushLink);
            finish();
            return;
        }

        // 通过外跳协议进入app
        Uri uri = getIntent().getData();
        if (uri == null) {
            Logger.d("intent data is null!");
            finish();
            return;
        }

        RouteUtil.parseIntentUrl(this, uri.toString());
        finish();
    }
}
