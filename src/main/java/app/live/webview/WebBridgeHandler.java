/*
 * Adapts JavaScript bridge callbacks from a web page to app code. Of the nine overrides here, four
 * pass their model straight to a static WebBridgeHelper method and five have empty bodies. The
 * class is abstract, so a concrete subclass supplies whatever else JsListener asks for.
 */
package app.live.webview;

import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

import app.webkit.bridge.WebBridgeHelper;
import modules.app.core.common.widget.webkit.JsListener;
import modules.app.core.common.widget.webkit.bridge.model.DiamondRedeemModel;
import modules.app.core.common.widget.webkit.bridge.model.LivePreInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.RedPocketImageModel;
import modules.app.core.common.widget.webkit.bridge.model.TopTitleModel;
import modules.app.core.common.widget.webkit.bridge.model.WxEmpowerModel;

/**
 * Forwards login, top title, WX empower and diamond redemption to WebBridgeHelper. It passes this
 * handler as the bridge. The other page messages are left to the subclass.
 */
public abstract class WebBridgeHandler implements JsListener {

    @Override
    public void jsLogin(InkeJsLoginModel inkeJsLoginModel) {
        WebBridgeHelper.handleJsLogin(this, inkeJsLoginModel);
    }

    /**
     * Empty body: a pay request is dropped unless a subclass overrides this, and the same holds
     * for closing the page, the red-pocket image, following and pre-live info below.
     */
    @Override
    public void jsPay(InkeJavaScriptPayModel inkeJavaScriptPayModel) {

    }

    @Override
    public void jsClosePage() {

    }

    @Override
    public void setTopTitle(TopTitleModel topTitleInfo) {
        WebBridgeHelper.handleTopTitle(this, topTitleInfo);
    }

    @Override
    public void setShareRedPocketImageInfo(RedPocketImageModel shareRedPocketInfo) {

    }

    @Override
    public void followAnchor() {

    }

    @Override
    public void setWXEmpowerModel(WxEmpowerModel wxEmpowerInfo) {
        WebBridgeHelper.handleWxEmpower(this, wxEmpowerInfo);
    }

    @Override
    public void updateLivePreInfo(LivePreInfoModel livePreInfo) {

    }

    @Override
    public void redeemDiamondCallBack(DiamondRedeemModel redeemDiamondResult) {
        WebBridgeHelper.handleRedeemDiamond(this, redeemDiamondResult);
    }
}
