/*
 * Full-screen dialog that either shows an already-bound state or offers to bind a WeChat account.
 * Tapping the bind button sends a WeChat auth request. The resulting code arrives as a WxCodeEvent
 * on EventBus and is passed to BindWechatViewModel.bindWechat, and any value emitted by
 * mBindWechat closes the dialog. The dialog registers for events in show(boolean) and unregisters
 * in dismiss, so it receives codes only while opened through that method.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.login.activty.WxCodeEvent;
import com.pelvonia.amino.star.viewmodel.BindWechatViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindWeChatDialog extends CommonDialog {
  private FragmentActivity context;
  /**
   * These two panels are toggled by show(boolean) so that exactly one is visible.
   */
  private final LinearLayout llUnBindView;
  private final LinearLayout llBindView;

  private IWXAPI api;
  private BindWechatViewModel bindWechatViewModel;

  public BindWeChatDialog(FragmentActivity context) {
    super(context);
    this.context = context;
    setContentView(View.inflate(context, R.layout.dialog_bind_wechat, null));
    getWindow().setLayout(-1, -1);
    llUnBindView = findViewById(R.id.ll_unbindview);
    llBindView = findViewById(R.id.ll_bindview);
    UMShareConfig shareConfig = new UMShareConfig();
    shareConfig.isNeedAuthOnGetUserInfo(true);
    // This API object is used both to check that WeChat is installed and to send the auth request.
    api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    // Runs in the constructor, so the observer is attached once per dialog instance, before it is
    // shown.
    setSubscribes();
  }

  public void show(boolean isBind) {
    // Guarded because registering the same subscriber twice makes EventBus throw.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (isBind) {
      llBindView.setVisibility(View.VISIBLE);
      llUnBindView.setVisibility(View.GONE);
    } else {
      llBindView.setVisibility(View.GONE);
      llUnBindView.setVisibility(View.VISIBLE);
    }
    show();
  }

  @OnClick({R.id.bt_bind_wechat, R.id.ib_close, R.id.ll_content, R.id.bt_has_see})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_bind_wechat:
        // Clicks within 800 ms of the previous one are ignored, so a double tap sends only one
        // auth request.
        if (BtnClickUtils.isFastDoubleClick(800)) {
          return;
        }
        // Without the WeChat app there is nothing to receive the request, so the user gets a toast
        // and the flow stops.
        if (!api.isWXAppInstalled()) {
          Toast toast = Toast.makeText(context, "请下载该App完成操作", Toast.LENGTH_SHORT);
          toast.show();
          VdsAgent.showToast(toast);
          return;
        } else {
          SendAuth.Req req = new SendAuth.Req();
          // The snsapi_userinfo scope asks WeChat for the user's profile authorization along with
          // the code.
          req.scope = "snsapi_userinfo";
          req.state = "none";
          api.sendReq(req);
        }
        break;
      case R.id.bt_has_see:
      case R.id.ib_close:
      case R.id.ll_content:
        dismiss();
        break;
    }
  }

  private void setSubscribes() {
    bindWechatViewModel =
        ViewModelProviders.of(context, BaseViewModelFactory.getInstance(context)).get(BindWechatViewModel.class);
    // Removes every observer this activity registered on mBindWechat, so observers left by earlier
    // dialog instances do not pile up on the activity-scoped view model.
    bindWechatViewModel.mBindWechat.removeObservers(context);
    // Any emitted value closes the dialog, whatever the response contains.
    bindWechatViewModel.mBindWechat.observe(context, responseBean -> dismiss());
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Unregistering here stops later WxCodeEvents from starting a bind after the dialog has
    // closed.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void wxCodeEventBus(WxCodeEvent wxCodeEvent) {
    bindWechatViewModel.bindWechat(wxCodeEvent.getCode());
  }
}
