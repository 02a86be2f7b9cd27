package app.webkit.bridge;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;

import app.base.AppContext;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import modules.app.core.common.widget.webkit.JsListener;
import modules.app.core.common.widget.webkit.bridge.model.DiamondRedeemModel;
import modules.app.core.common.widget.webkit.bridge.model.TopTitleModel;
import modules.app.core.common.widget.webkit.bridge.model.WxEmpowerModel;

/**
 * The page messages that WebBridgeHandler handles the same way for every page it is bound to,
 * as InKeWebActivity handles them for its own page. Each takes the bridge the message came through.
 */
public final class WebBridgeHelper {

    private WebBridgeHelper() {
    }

    /**
     * The page needs a signed-in user: the login flow starts.
     */
    public static void handleJsLogin(JsListener bridge, InkeJsLoginModel model) {
        ServiceLocator.get(LoginCallback.class).onAccountUnbound(AppContext.getAppContext(), "WEB");
    }

    /**
     * A bridge has no title view of its own (its panel shows the title its web client reports), so
     * the title is only logged.
     */
    public static void handleTopTitle(JsListener bridge, TopTitleModel model) {
        IKLog.d("WebBridgeHelper.handleTopTitle %s", model != null && model.data != null ? model.data.title : "");
    }

    /**
     * WeChat sign-in to bind the account; without WeChat installed the user is told so.
     */
    public static void handleWxEmpower(JsListener bridge, WxEmpowerModel model) {
        WXAccount account = WXAccount.getInstance(AppContext.getAppContext());
        if (account.isWeChatInstalled()) {
            account.login();
        } else {
            ToastUtils.show(R.string.a4o);
        }
    }

    /**
     * Runs what the handler of the redemption set on the result, if anything.
     */
    public static void handleRedeemDiamond(JsListener bridge, DiamondRedeemModel result) {
        if (result != null && result.result != null) {
            result.result.execute();
        }
    }
}
