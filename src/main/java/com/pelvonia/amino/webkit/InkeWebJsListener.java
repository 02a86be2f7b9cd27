/*
 * Callbacks through which parsed script messages reach the screen that hosts the WebView. Four
 * methods are abstract and must be implemented: setRightButton, setShareInfo, jsClosePage and
 * jsZMCertification. The other eight have empty default bodies, so an implementer overrides only
 * the actions it supports.
 */
package com.pelvonia.amino.webkit;

import com.pelvonia.amino.webkit.bridge.model.InkeJSRedeemModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJSSetTitleModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJSWXCertificationModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptSetRightBtnModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptShareModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;

public interface InkeWebJsListener {

    /**
     * 发起设置右上角按钮消息
     */
    void setRightButton(InkeJavaScriptSetRightBtnModel model);

    /**
     * 发起设置分享信息
     */
    void setShareInfo(InkeJavaScriptShareModel model);

    /**
     * 发起设置标题 js bridge
     * @param model json model
     */
    default void setTopTitle(InkeJSSetTitleModel model) {}

    /**
     * 检测支付宝是否被安装
     */
    default void isAliPayInstalled(int status){}

    /**
     * js 需要登录
     */
    default void jsLogin(InkeJsLoginModel model) {

    }

    /**
     * js 是否需要关闭表示
     **/
    void jsClosePage();


    /**
     * 芝麻认证
     */
    void jsZMCertification(String model);

    /**
     * 钻石兑换钻石回调
     */
    default void redeemDiamondCallBack(InkeJSRedeemModel model) {

    }
    /**
     * 请求支付宝安装
     */
    default void onRequestAlipayInstalled() {

    }
    /**
     * Gets only an int diamond value from the message, and does nothing unless overridden.
     */
    default void openPrinoLia(int diamond){
        
    }

    /**
     * Takes no arguments; the message carries nothing the dialog needs.
     */
    default void showBindPhoneDialog(){
        
    }

    /**
     * Receives the parsed WeChat certification model; the default ignores it.
     */
    default void setWXEmpowerModel(InkeJSWXCertificationModel model){

    }
}
