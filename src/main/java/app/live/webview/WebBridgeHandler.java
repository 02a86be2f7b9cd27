package app.live.webview;

import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

import app.webkit.bridge.WebBridge;
import app.webkit.bridge.WebBridgeHelper;
import app.webkit.bridge.model.LivePreInfo;
import app.webkit.bridge.model.RedeemDiamondResult;
import app.webkit.bridge.model.ShareRedPocketInfo;
import app.webkit.bridge.model.TopTitleInfo;
import app.webkit.bridge.model.WxEmpowerInfo;

/**
 * Forwards login, top title, WX empower and diamond redemption to WebBridgeHelper. It passes this
 * handler as the bridge.
 */
public class WebBridgeHandler implements WebBridge {

    @Override
    public void jsLogin(InkeJsLoginModel inkeJsLoginModel) {
        WebBridgeHelper.handleJsLogin(this, inkeJsLoginModel);
    }

    @Override
    public void jsPay(InkeJavaScriptPayModel inkeJavaScriptPayModel) {

    }

    @Override
    public void jsClosePage() {

    }

    @Override
    public void setTopTitle(TopTitleInfo topTitleInfo) {
        WebBridgeHelper.handleTopTitle(this, topTitleInfo);
    }

    @Override
    public void setShareRedPocketImageInfo(ShareRedPocketInfo shareRedPocketInfo) {

    }

    @Override
    public void followAnchor() {

    }

    @Override
    public void setWXEmpowerModel(WxEmpowerInfo wxEmpowerInfo) {
        WebBridgeHelper.handleWxEmpower(this, wxEmpowerInfo);
    }

    @Override
    public void updateLivePreInfo(LivePreInfo livePreInfo) {

    }

    @Override
    public void redeemDiamondCallBack(RedeemDiamondResult redeemDiamondResult) {
        WebBridgeHelper.handleRedeemDiamond(this, redeemDiamondResult);
    }
}
