package com.ixvivo.starstar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvonia.amino.login.activty.WxCodeEvent;
import com.pelvonia.amino.webkit.bridge.event.LoginEvent;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.room.model.KeyBundle;

/**
 * WeChat hands its answers to this app's wxapi.WXEntryActivity. A login answer goes on to the screen that asked
 * for it: as a WxCodeEvent with the code, and as the "get_weixin_code" KeyBundle with the answer's bundle (null
 * when the login failed or was cancelled).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Bundle data = null;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new WxCodeEvent(((SendAuth.Resp) baseResp).code));
                data = new Bundle();
                baseResp.toBundle(data);
            }
            de.greenrobot.event.EventBus.getDefault().post(new KeyBundle(LoginEvent.GET_WEIXIN_CODE, data));
        }
        finish();
    }
}
