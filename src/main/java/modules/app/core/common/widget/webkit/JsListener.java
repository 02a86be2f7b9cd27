/*
 * Declares where the web page's bridge messages arrive, one method per page action. Most methods
 * take the parsed message model. jsClosePage and followAnchor take nothing, and openPrinoLia takes
 * a tab index and a room id as plain values.
 */
package modules.app.core.common.widget.webkit;

import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

import modules.app.core.common.widget.webkit.bridge.model.Base64ImageModel;
import modules.app.core.common.widget.webkit.bridge.model.DiamondRedeemModel;
import modules.app.core.common.widget.webkit.bridge.model.LivePreInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.RedPocketImageModel;
import modules.app.core.common.widget.webkit.bridge.model.RightButtonModel;
import modules.app.core.common.widget.webkit.bridge.model.ShareInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.TopTitleModel;
import modules.app.core.common.widget.webkit.bridge.model.WxEmpowerModel;

/**
 * The messages a web page sends to the app through InKeWebView's bridge.
 */
public interface JsListener {

    void jsLogin(InkeJsLoginModel model);

    void jsClosePage();

    void jsPay(InkeJavaScriptPayModel model);

    void setShareInfo(ShareInfoModel model);

    void setShareRedPocketImageInfo(RedPocketImageModel model);

    void setRightButton(RightButtonModel model);

    void setTopTitle(TopTitleModel model);

    void setActionBar(InkeJavaScriptActionBarModel model);

    void setWXEmpowerModel(WxEmpowerModel model);

    void updateLivePreInfo(LivePreInfoModel model);

    /**
     * The model's result is not read from the page. Whoever handles the redemption sets it before
     * the screen runs it.
     */
    void redeemDiamondCallBack(DiamondRedeemModel model);

    void saveBase64ToBitmap(Base64ImageModel model);

    /**
     * Takes plain values rather than a model, unlike the other page messages that carry data.
     */
    void openPrinoLia(int tabIndex, int roomId);

    void followAnchor();
}
