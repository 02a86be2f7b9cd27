/*
 * Runs a diamond recharge page: onViewHidden inflates the layout and wires the title bar, balance,
 * package grid, confirm button, charge hint and pay-method selector. The grid's ChargeInfosAdapter
 * is handed the paymentInfos list, which the presenter's PayHomeView callbacks refill and redraw.
 * The selector keeps payChannel current, and the confirm button sends the selected package and
 * channel to the presenter and records a tracking event. onViewHidden must run before the other
 * methods because they use the views it finds. The view joins EventBus on attach and leaves it,
 * together with its hint observer, on detach.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.ui.adapter.ChargeInfosAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayConfirm;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayLevelSelected;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.common.LoadingView;
import app.util2.ProfileViewHelper;
import app.util2.SpanUtils;
import model.empty.GiftPlaceholderC;
import pay.presenter.PayHomeView;
import pay.presenter.PayUtils;
import pay.presenter.PaymentView;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 钻石充值view
 */
public class ChargeView extends CyvoZoBaseView implements AdapterView.OnItemClickListener, PayHomeView,
        View.OnClickListener {


    /**
     * Null until setPresenter runs. onResumed, markRefreshed and getDiamondPackage return early in
     * that case, but submitPayment and onEventMainThread call it without a check.
     */
    public PaymentView presenter;

    public void setPresenter(PaymentView mPresenter) {
        this.presenter = mPresenter;
    }

    public PayMethodSelectView payMethodSelectView = null;

    public void setOrderId(String orderId) {
    }

    /** 支付方式，默认是微信支付 */
    public String payChannel = "weixin";

    /** 标记来源 */
    public String enterSource;

    public ScrollView accountScrollView = null;
    public GridViewShowAll chargeInfoGrid;
    // 首冲送礼提示语
    public TextView chargeHintView;

    public Button confirmButton;
    public TextView balanceView;
    public LoadingView pageContainer = null;
    public LoadingDialog loadingDialog = null;

    /**
     * Handed to chargeInfosAdapter in onViewHidden. refreshPaymentInfos clears and refills this
     * same list and then notifies the adapter, rather than passing it a new list.
     */
    public ArrayList<PaymentInfo> paymentInfos = new ArrayList<PaymentInfo>();
    public ChargeInfosAdapter chargeInfosAdapter;
    /**
     * Set only by the one-argument constructor. With the two-argument constructor it stays null,
     * so onViewHidden skips the default balance text and builds the LoadingDialog with null.
     */
    public Context context = null;

    public GlobalTitleBar titleBar;
    public LinearLayout bannerContainer;

    public TextView knowAccountView;

    public ChargeView(Context context) {
        super(context);
        this.context = context;
    }

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();

        setContentView(R.layout.a2);
        enterSource = String.valueOf(getViewParam().data);
        String sourceType = String.valueOf(getViewParam().type);
        // The LoadingView returned here is what markRefreshed and the onLoad callbacks switch
        // between loading, empty and hidden states.
        pageContainer = this.createRefreshHelper((ViewGroup) findViewById(R.id.container));
        loadingDialog = new LoadingDialog(this.context);

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setVisibleTitleBarView(View.GONE);
        titleBar.setTitle(AppContext.getString(R.string.no));
        // The back action casts the host context to CyvoZoBaseActivity, so this view must live in
        // one.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {

            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });

        //广告 banner
        bannerContainer = (LinearLayout) findViewById(R.id.ll_scroll_head);


        //余额
        balanceView = (TextView) findViewById(R.id.txt_balance);
        if (this.context != null) {
            balanceView.setText(this.context.getText(R.string.ga));
        }


        accountScrollView = (ScrollView) findViewById(R.id.scroll_account_change);
        accountScrollView.smoothScrollTo(0, 20);

        chargeInfoGrid = (GridViewShowAll) findViewById(R.id.gridview_chargeinfos);
        chargeInfoGrid.setOnItemClickListener(this);

        //钻石列表
        chargeInfosAdapter = new ChargeInfosAdapter((Activity) getContext());
        chargeInfoGrid.setAdapter(chargeInfosAdapter);
        chargeInfosAdapter.setData(paymentInfos);

        knowAccountView = (TextView) findViewById(R.id.tv_user_know_account_charge);
        SpanUtils.setSpannedStyledText(knowAccountView, AppContext.getString(R.string.abh), 6, 14, getContext().getResources().getColor(R.color.h_), false, 0);
        knowAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the notice opens the H5 charge-info page in InKeWebActivity.
                WebKitParam param = new WebKitParam(H5Url.URL_CHARGE_KNOWN.getUrl());
                InKeWebActivity.openLink(getContext(), param);
            }
        });


        confirmButton = (Button) findViewById(R.id.btn_charge_confirm);
        confirmButton.setOnClickListener(this);

        chargeHintView = (TextView) findViewById(R.id.txtChargeHint);

        // A cached hint model is applied at once. Otherwise the observer is registered before the
        // load starts, so a notification fired during loadChargeHintSwitch is still caught and
        // switchObserver applies the hint later.
        SwitchConfigManager configManager = SwitchConfigManager.INSTANCE;
        if (configManager.getChargeHintModel() != null) {
            setChargeHint(configManager.getChargeHintModel());
        } else {
            configManager.addObserver(switchObserver);
            configManager.loadChargeHintSwitch();
        }
        this.initPayMethodSelectView();

    }

    /**
     * Routes each tapped channel row to setPayChannel. The selector's default id 2 matches the
     * "weixin" default of payChannel.
     */
    public final void initPayMethodSelectView() {
        payMethodSelectView = (PayMethodSelectView) findViewById(R.id.pay_method_select_view);
        payMethodSelectView.setOnSelectedListener(new PayMethodSelectView.OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(int channnelId) {
                setPayChannel(channnelId);
            }
        });
    }

    /**
     * Maps selector id 1 to "alipay" and 2 to "weixin"; any other id leaves payChannel as it was.
     */
    private void setPayChannel(int channelId) {
        switch (channelId) {
            case 1:
                payChannel = "alipay";
                break;
            case 2:
                payChannel = "weixin";
                break;
        }
    }

    /**
     * A null model or a closed switch hides the hint; otherwise its text is shown.
     */
    private void setChargeHint(ChargeHintSwitchModel hintModel) {
        if (hintModel != null && hintModel.isOpen()) {
            chargeHintView.setVisibility(View.VISIBLE);
            chargeHintView.setText(hintModel.getHintString());
        } else {
            chargeHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDestroy() {

        super.onViewDestroy();
    }

    /**
     * Calls presenter.showError with "1" when payChannel is "alipay" and with "0" for any other
     * channel. With no presenter nothing is requested.
     */
    private void getDiamondPackage() {
        if (presenter == null) {
            return;
        }
        if ("alipay".equals(payChannel)) {
            presenter.showError("1");
        } else {
            presenter.showError("0");
        }
    }

    /**
     * Each resume shows the presenter's dialog, dismisses it at once when the campaign switch is
     * open, and then calls getDiamondPackage.
     */
    @Override
    public void onResumed() {
        super.onResumed();
        if (presenter == null) {
            return;
        }
        presenter.showDialog();
        if (SwitchConfigManager.INSTANCE.isCampaignOpen()) {
            presenter.dismissDialog();
        }
        getDiamondPackage();
    }

    /**
     * The loading state is shown before the presenter check, so without a presenter the page stays
     * in it.
     */
    @Override
    public void markRefreshed() {
        super.markRefreshed();
        pageContainer.showLoading();
        if (presenter == null) {
            return;
        }
        getDiamondPackage();
    }

    /**
     * Ignores its arguments and rereads the singleton's model, so any SwitchConfigManager
     * notification reapplies the hint. It is removed again in onDetachedFromWindow.
     */
    public Observer switchObserver = new Observer() {
        @Override
        public void update(Observable obs, Object data) {
            ChargeHintSwitchModel hintModel = SwitchConfigManager.INSTANCE.getChargeHintModel();
            setChargeHint(hintModel);
        }
    };

    /**
     * Finds the position of defalut_id in the new payments and marks it selected.
     * setDiamondPackage runs this before refreshPaymentInfos, whose notifyDataSetChanged then
     * redraws the grid with that selection.
     */
    private void setFirstDiamondDefault(PaymentInfoListModel infoListModel) {
        if (chargeInfosAdapter == null) {
            IKLog.e("setFirstDiamondDefault-->chargeInfosAdapter ==null");
            return;
        }
        int indexOfPayment = PayUtils.indexOfPaymentById(infoListModel.payments, infoListModel.defalut_id);
        chargeInfosAdapter.setSelectedIndex(indexOfPayment);
    }

    /**
     * 改变列表框内容
     *
     * @param mPaymentInfos
     */
    public final void refreshPaymentInfos(PaymentInfoListModel mPaymentInfos) {

        // The adapter is null until onViewHidden creates it; before then the update is logged and
        // skipped.
        if (paymentInfos == null || chargeInfosAdapter == null) {

            IKLog.e("notifyDataChanged-->mPaymentInfos 或者 chargeInfosAdapter==null");
            return;
        }
        paymentInfos.clear();
        paymentInfos.addAll(mPaymentInfos.payments);
        chargeInfosAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps at most one HomeBannerView at index 0 of bannerContainer. An empty list stops its loop
     * and removes it. A non-empty list reuses it, or inserts a new one at index 0, and then hands
     * it the models.
     */
    @Override
    public void onBanners(ArrayList<HomeBannerItemModel> bannerItemModels) {
        //显示顶部banner
        if (ListUtils.isEmpty(bannerItemModels)) {
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                HomeBannerView tabBanner = (HomeBannerView) bannerContainer.getChildAt(0);
                tabBanner.stopLoop2();
                bannerContainer.removeView(tabBanner);
            }
        } else {
            HomeBannerView tabBanner;
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                tabBanner = (HomeBannerView) bannerContainer.getChildAt(0);
            } else {
                tabBanner = new HomeBannerView(getContext(), true);
                bannerContainer.addView(tabBanner, 0);
            }
            tabBanner.setTabBannerModels(bannerItemModels);
        }
    }

    /**
     * Only a missing result Intent is reported, with a toast; request and result codes are not
     * checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastUtils.showToast(AppContext.getString(R.string.ft));
        }
    }


    /**
     * Does nothing unless the adapter and type exist, the selected index is 0 or more, and an item
     * exists at that index. It then shows the loading dialog if it is not already showing.
     * "weixin" goes to onWxPaymentCreated and "alipay" to onPaymentCreated. Any other type still
     * shows the dialog and is tracked, but starts no payment.
     */
    public final void submitPayment(String type) {

        if (chargeInfosAdapter == null) {
            return;
        }
        if (type == null) {
            return;
        }
        int selectIndex = chargeInfosAdapter.getSelectedIndex();
        if (selectIndex < 0) {
            return;
        }
        PaymentInfo paymentInfo = chargeInfosAdapter.getItem(selectIndex);
        if (paymentInfo == null) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (type.equals("weixin")) {
            presenter.onWxPaymentCreated(paymentInfo.id, "weixin", "", "", 0);
        } else if (type.equals("alipay")) {
            presenter.onPaymentCreated(paymentInfo.id, "alipay", 0);
        }
        // 支付统计上报
        TrackPayConfirm trackPayConfirm = new TrackPayConfirm();
        trackPayConfirm.enter = enterSource;
        // Computed the same way as in onItemClick, so the selection and confirm events report the
        // same level for one package.
        trackPayConfirm.level = String.valueOf(ProfileViewHelper.formatPercentInteger(paymentInfo.pay_money));
        trackPayConfirm.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(trackPayConfirm);
    }

    /**
     * Only the confirm button is handled; it submits with whatever channel the selector last
     * reported.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_charge_confirm:
                submitPayment(payChannel);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, and a view can be attached
        // more than once, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations: the EventBus one from onAttachedToWindow and the observer
        // that onViewHidden may have added.
        EventBus.getDefault().unregister(this);
        SwitchConfigManager.INSTANCE.deleteObserver(switchObserver);
    }

    /**
     * By EventBus's onEventMainThread naming convention, GiftPlaceholderC posts arrive here on the
     * main thread, and each one shows the presenter's dialog.
     */
    public void onEventMainThread(GiftPlaceholderC gift) {

        presenter.showDialog();
    }

    /**
     * The tapped position is selected and the grid redraws before the null check. A null item
     * therefore still becomes the selection, but it only gets a toast and sends no
     * TrackPayLevelSelected event.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridview_chargeinfos) {
            PaymentInfo paymentInfo = chargeInfosAdapter.getItem(position);
            //设置被选中的钻石
            chargeInfosAdapter.setSelectedIndex(position);
            chargeInfosAdapter.notifyDataSetChanged();

            if (paymentInfo == null) {
                ToastUtils.showToast(AppContext.getString(R.string.fr));
                return;
            }
            //上报用户选择充值级别
            TrackPayLevelSelected trackPayLevelSelected = new TrackPayLevelSelected();
            trackPayLevelSelected.enter = enterSource;
            trackPayLevelSelected.level = String.valueOf(ProfileViewHelper.formatPercentInteger(paymentInfo.pay_money));
            trackPayLevelSelected.type = String.valueOf(0);
            Trackers.getInstance().sendTrackData(trackPayLevelSelected);
        }
    }

    /**
     * Shows only account.gold. The pattern has no grouping and up to 11 fraction digits with
     * trailing zeros dropped, so 1234.50 becomes "1234.5" and 100.0 becomes "100".
     */
    @Override
    public void setUserAccount(UserAccountResultModel userAccountResultModel) {
        double who0 = userAccountResultModel.account.point;
        DecimalFormat df = new DecimalFormat("###################.###########");
        String who = df.format(userAccountResultModel.account.gold);
        balanceView.setText(who + "");
    }

    @Override
    public void setDiamondPackage(PaymentInfoListModel infoListModel) {

        setFirstDiamondDefault(infoListModel);
        this.refreshPaymentInfos(infoListModel);
    }

    /**
     * Maps the presenter's load states onto pageContainer: start shows its empty state and success
     * hides it. An error only dismisses the loading dialog that submitPayment shows.
     */
    @Override
    public void onLoadStart() {

        pageContainer.showEmptyState();
    }

    @Override
    public void onLoadSuccess() {

        pageContainer.hideContainer();
    }

    @Override
    public void onLoadError() {

        ProfileViewHelper.dismissSafely(loadingDialog);
    }
}
