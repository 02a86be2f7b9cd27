/*
 * Handles a launch request from a WeChat mini program: the message's messageExt is taken as a
 * route link, logged and opened through RouteInitializer with the source tag "inkeminiprogram". A
 * missing message or empty link leads to no routing, and any exception while routing is reported
 * to CrashReport instead of being thrown.
 */
package wxmini;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.util.AssertUtil;
import app.route.RouteInitializer;

/**
 * 微信小程序启动
 */
public class WxMiniProgramLauncher {
    /**
     * 从微信小程序启动
     *
     * @param context 上下文
     * @param req     微信消息请求
     */
    public static void launchMiniProgram(@NonNull Context context, @NonNull ShowMessageFromWX.Req req) {
        WXMediaMessage message = req.message;
        AssertUtil.assertTrue(message != null);
        // The explicit check returns quietly on a missing message whether or not the assertion
        // above throws.
        if (message == null) {
            return;
        }

        String target = message.messageExt;
        AssertUtil.assertTrue(!TextUtils.isEmpty(target));

        IKLog.i("微信小程序打开香芋星球，link: %s", target);

        try {
            // An empty link is skipped here too, even though it was asserted non-empty.
            if (!TextUtils.isEmpty(target)) {
                RouteInitializer.routeUri(context, target, "inkeminiprogram");
            }
        } catch (Exception e) {
            // The exception is reported and swallowed, so the launch path continues without
            // routing.
            CrashReport.postCatchedException(e);
        }
    }
}
