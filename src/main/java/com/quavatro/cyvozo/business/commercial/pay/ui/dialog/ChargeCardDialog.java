/*
 * Shows a bottom-anchored charge dialog where the user picks a recharge card and a pay channel,
 * then submits the payment. The dialog builds its views itself and creates a PayListPresenter with
 * a PayRepositoryImpl, passing itself as the PayAccountView. The PayAccountView callbacks fill the
 * card list, the default channel, the tip board and the balance. The chosen card is kept in
 * selectedPayment and the channel in payChannel; confirm sends both to the presenter. EventBus
 * registration follows window attach and detach, and a PayFinishedEvent sets payFinished so that a
 * later dismiss sends no cancel tracking. The hint line comes from SwitchConfigManager, either
 * from its cached model or through an observer when it is not yet loaded.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PayCardInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel;
import com.quavatro.cyvozo.business.commercial.pay.ui.view.PayMethodSelectView;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayCancel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayConfirm;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayLevelSelected;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.account.UserAccountResultModel;
import com.quavatro.cyvozo.user.nobility.adapter.PayCardAdapter;

import de.greenrobot.event.EventBus;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import app.commercial.firstcharge.FirstChargeManager;
import pay.presenter.PayAccountView;
import pay.presenter.PayPageView;
import pay.presenter.PayUtils;
import pay.repository.PayRepositoryImpl;
import pay.presenter2.PayListPresenter;
import lib.app.core.events.page.CloseChargeDialogEvent;
import app.util2.ProfileViewHelper;
import model.empty.PayFinishedEvent;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * chargeMode 0 shows the gold balance and mode 1 shows vip_silver with the nobility colours; no
 * other mode has its own branch.
 */
public class ChargeCardDialog extends CommonDialog implements PayAccountView {
    private RelativeLayout tipLayout;
    private LinearLayout tipContentLayout;
    private TextView tipOneText;
    private TextView tipTwoText;
    private TextView tipThreeText;
    private TextView hintText;
    private InkeLoadingDialog payLoadingDialog;
    private PayRepositoryImpl chargeModel;
    private PayPageView presenter;
    private Context hostContext;
    private com.quavatro.cyvozo.base.ui.dialog.LoadingDialog loadingDialog = null;
    private LinearLayoutManager layoutManager;

    private GlowRecyclerView payCardRecycler;
    private PayCardAdapter payCardAdapter;
    private PayMethodSelectView payMethodView = null;
    private TextView balanceText;
    private TextView confirmButton;


    /**
     * Starts as "weixin" and is also set to that by initPayMethodView; submitPayment acts only on
     * "weixin" or "alipay".
     */
    private String payChannel = "weixin";

    private String enterSource;
    private int chargeMode;
    /**
     * When positive, picks the card whose money is chargeLevel * 100 (for example 6 looks up 600);
     * otherwise the server's default card id is used.
     */
    private int chargeLevel;
    /**
     * Stays null until a card is clicked or a card list arrives; submitPayment and both tracking
     * methods return early while it is null.
     */
    private PaymentInfo selectedPayment;
    /**
     * Set only by PayFinishedEvent and read by the dismiss listener, so a dialog closed after
     * payment does not report a cancel.
     */
    private boolean payFinished = false;

    /**
     * Kept as a field so the same instance that was added in initView can be removed in
     * onDetachedFromWindow.
     */
    private Observer hintObserver = (o, arg) -> onHintSwitchChanged(o, arg);

    public ChargeCardDialog(Context context, String source, String userGold, int chargeMode, int chargeLevel) {
        super(context, R.style.a0_);
        this.hostContext = context;
        this.enterSource = source;
        this.chargeMode = chargeMode;
        this.chargeLevel = chargeLevel;
        // setup runs inside the constructor, so all views, the presenter and the listeners exist
        // as soon as the dialog is created.
        setup();
    }

    private void setup() {
        setContentView(LayoutInflater.from(getContext())
                .inflate(R.layout.nc, null));

        // Uses full width and wrap-content height with bottom gravity, so the dialog sits as a
        // sheet at the screen's bottom edge.
        Window window = getWindow();
        if (window != null) {

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        chargeModel = new PayRepositoryImpl();
        presenter = new PayListPresenter(getOwnerActivity(), this, chargeModel);
        // initView must come after the presenter is created, because it calls
        // presenter.showLoading, setLoading and hideLoading.
        initView();

        // 监听对话框dismiss事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 如果在支付完成状态下，关闭对话框，不触发trackPayCancel
                if (!payFinished) {
                    trackPayCancel();
                }
            }
        });
    }

    private void initView() {
        payLoadingDialog = new InkeLoadingDialog(getContext());
        findViewById(R.id.rl_charge_card);

        loadingDialog = new com.quavatro.cyvozo.base.ui.dialog.LoadingDialog(getContext());

        payCardRecycler = (GlowRecyclerView) findViewById(R.id.rv_paycard);
        // Lays the cards out as a single horizontal row.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        payCardRecycler.setLayoutManager(layoutManager);

        balanceText = (TextView) findViewById(R.id.txt_charge_card_balance);
        confirmButton = (TextView) findViewById(R.id.charge_confirm);
        // The dialog itself is the click listener; onClick below routes these ids.
        confirmButton.setOnClickListener(this);
        tipLayout = (RelativeLayout) findViewById(R.id.ll_charge_card_tip);
        tipLayout.setOnClickListener(this);
        tipContentLayout = (LinearLayout) findViewById(R.id.ll__charge_card_tip_content);
        // Giving the tip content its own listener means taps on it are consumed there, so they
        // don't reach tipLayout, whose click dismisses the dialog.
        tipContentLayout.setOnClickListener(this);
        tipOneText = (TextView) findViewById(R.id.tv_charge_tip_one);
        tipTwoText = (TextView) findViewById(R.id.tv_charge_tip_two);
        tipThreeText = (TextView) findViewById(R.id.tv_charge_tip_three);
        hintText = findViewById(R.id.txtChargeHint);

        // Runs before the adapter is set up and leaves payChannel as "weixin" until onPayCards
        // applies the server's default channel.
        this.initPayMethodView();
        this.payCardAdapter = new PayCardAdapter(this.chargeMode);
        payCardRecycler.setAdapter(this.payCardAdapter);
        payCardAdapter.setItemClickListener(new BaseNewRecyclerAdapter.ItemClickListener<PaymentInfo>() {
            @Override
            public void onItemClick2(View view, PaymentInfo item, int position) {
                // The selection is stored before tracking so that trackPayLevelSelected reports
                // the card just clicked.
                payCardAdapter.setSelectedPosition(position);
                selectedPayment = item;
                // 埋点：选档点击事件
                trackPayLevelSelected();
            }
        });

        // Mode 1 recolours the dialog and calls showLoading then setLoading(false) on the
        // presenter; every other mode only calls hideLoading.
        if (chargeMode == 1) {
            //更改背景
            applyNobilityStyle();
            presenter.showLoading();
            presenter.setLoading(false);
        } else {
            presenter.hideLoading();
        }
        // This loading dialog stays up until onLoadSuccess dismisses it and clears the field.
        payLoadingDialog.showSafely();

        // update hint
        SwitchConfigManager switchConfigManager = SwitchConfigManager.INSTANCE;
        // A cached hint model is applied at once; otherwise the observer is added before the load
        // starts so that the result is not missed.
        if (switchConfigManager.getChargeHintModel() != null) {
            updateHint(switchConfigManager.getChargeHintModel());
        } else {
            // 获取充值提示开关
            switchConfigManager.addObserver(hintObserver);
            switchConfigManager.loadChargeHintSwitch();
        }
    }

    /**
     * Paints the header, info and bottom areas in one colour and shows the nobility icon in place
     * of the diamond icon.
     */
    private void applyNobilityStyle() {
        findViewById(R.id.rl_charge_card_head).setBackgroundColor(hostContext.getResources().getColor(R.color.fx));
        findViewById(R.id.ll_payment_info).setBackgroundColor(hostContext.getResources().getColor(R.color.fx));
        findViewById(R.id.rl_payment_bottom).setBackgroundColor(hostContext.getResources().getColor(R.color.fx));
        findViewById(R.id.iv_nobility).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_diamond).setVisibility(View.GONE);
        balanceText.setTextColor(ContextCompat.getColor(hostContext, R.color.ci));
        confirmButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.pj));
        confirmButton.setTextColor(ContextCompat.getColor(hostContext, R.color.bx));

    }

    /**
     * Type 1 maps to "alipay" and type 2 to "weixin"; any other type still updates the selector
     * view but leaves payChannel as it was.
     */
    private void selectPayMethod(int type) {
        payMethodView.selectChannel(type);
        switch (type) {
            case 1:
                payChannel = "alipay";
                break;
            case 2:
                payChannel = "weixin";
                break;
        }
    }

    private void initPayMethodView() {
        payMethodView = (PayMethodSelectView) findViewById(R.id.pay_method_select_view);
        payMethodView.setOnSelectedListener(new PayMethodSelectView.OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(int type) {
                selectPayMethod(type);
            }
        });
        // The selector is told the charge mode before the initial channel is selected.
        payMethodView.setChargeMode(chargeMode);
        selectPayMethod(2);
    }

    @Override
    public void onUserAccount(UserAccountResultModel data, boolean autoDismiss) {
        // The pattern has no grouping and up to eleven fraction digits with trailing zeros
        // dropped, so 1234.5 prints as "1234.5" and 100.0 as "100".
        DecimalFormat df = new DecimalFormat("###################.###########");
        if (balanceText != null && isShowing()) {
            if (chargeMode == 0) {
                String strAmount = df.format(data.account.gold);
                balanceText.setText(strAmount);
            } else if (chargeMode == 1) {
                String strAmount = df.format(data.account.vip_silver);
                balanceText.setText(strAmount);
            }
        }
        if (isShowing() && autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadSuccess() {
        payLoadingDialog.dismiss();
        payLoadingDialog = null;
    }

    @Override
    public void onLoadError() {
        ProfileViewHelper.dismissSafely(loadingDialog);
    }

    @Override
    public void onPayCards(PayCardInfoListModel data) {
        int index = 0;
        if (chargeLevel > 0) {
            index = PayUtils.indexOfPaymentByMoney(data.payments, chargeLevel * 100);
        } else {
            index = PayUtils.indexOfPaymentById(data.payments, data.defalut_id);
        }
        this.payCardAdapter.setData(data.payments);
        payCardAdapter.setSelectedPosition(index);
        payCardRecycler.scrollToPosition(index);
        selectedPayment = data.payments.get(index);
        selectPayMethod(data.defalut_channel);
        bindAdBoard(data.ad_board);

        DecimalFormat df = new DecimalFormat("###################.###########");
        String strAmount = df.format(data.balance.gold);
        balanceText.setText(strAmount);

    }

    @Override
    public void onPaymentInfos(PaymentInfoListModel data) {
        if (!ListUtils.isEmpty(data.payments)) {
            payCardAdapter.setData(data.payments);
            payCardAdapter.setSelectedPosition(0);
            selectedPayment = data.payments.get(0);
        }
    }


    /**
     * Nothing happens without a selected card. Otherwise the loading dialog is shown once and the
     * request goes to the WeChat or the Alipay presenter method with the card id and chargeMode.
     * The confirm tracking event is sent whichever channel matched.
     */
    void submitPayment(String channelCode) {
        if (selectedPayment == null) return;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (channelCode.equals("weixin")) {
            presenter.onWxPaymentCreated(selectedPayment.id, channelCode, "", "", chargeMode);
        } else if (channelCode.equals("alipay")) {
            presenter.onPaymentCreated(selectedPayment.id, channelCode, chargeMode);
        }

        //支付埋点
        TrackPayConfirm trackPayConfirm = new TrackPayConfirm();
        trackPayConfirm.enter = enterSource;
        // The level reported in tracking comes from the card's pay_money through
        // formatPercentInteger; the cancel and level-selected events use the same value.
        trackPayConfirm.level = String.valueOf(ProfileViewHelper.formatPercentInteger(selectedPayment.pay_money));
        trackPayConfirm.type = String.valueOf(chargeMode);
        Trackers.getInstance().sendTrackData(trackPayConfirm);

    }

    /**
     * Each non-null highlight colours the characters from start to start + len. Color.parseColor
     * throws IllegalArgumentException on an unknown colour, and setSpan throws if the range goes
     * past the text. A null content returns at once and leaves the view untouched.
     */
    public void bindTipContent(TextView textView, PayCardInfoListModel.Content content) {
        if (content == null) return;
        String txtString = content.txt;
        SpannableString span = new SpannableString(txtString);
        if (content.highlight != null && content.highlight.size() > 0) {
            int size = content.highlight.size();
            for (int i = 0; i < size; i++) {
                PayCardInfoListModel.HightLight light = content.highlight.get(i);
                if (null != light) {
                    int start = light.start;
                    int len = light.len;
                    span.setSpan(new ForegroundColorSpan(Color.parseColor(light.color)), start, start + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(span);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Unwraps the dialog's context to reach its base. When that base is an Activity, the dialog is
     * dismissed only if the Activity is neither finishing nor destroyed; for any other base
     * context it is dismissed directly. Returns this for chaining.
     */
    public ChargeCardDialog dismissSafely() {
        if (this.isShowing()) {
            Context context = ((ContextWrapper) this.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    if (!activity.isDestroyed()) {
                        this.dismiss();
                    }
                }
            } else {
                this.dismiss();
            }
        }
        return this;
    }

    /**
     * Unlike dismissSafely, this shows the dialog only when the base context is an Activity that
     * is neither finishing nor destroyed; an exception from show is logged rather than thrown.
     */
    public ChargeCardDialog showSafely() {
        if (!this.isShowing()) {
            Context context = ((ContextWrapper) this.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                } else {
                    try {
                        this.show();
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
            }
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {

        // The isRegistered check keeps a second attach from registering the dialog twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        // Confirm pays with the current payChannel, and a tap on the tip area closes the dialog;
        // other ids are left to the superclass.
        switch (v.getId()) {
            case R.id.charge_confirm:
                submitPayment(payChannel);
                break;

            case R.id.ll_charge_card_tip:
                dismiss();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {

        // delete hint observer
        SwitchConfigManager.INSTANCE.deleteObserver(hintObserver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 收到支付完成的消息
     */
    public void onEventMainThread(PayFinishedEvent event) {
        // Set before anything else so that any dismiss after this point skips the cancel tracking.
        payFinished = true;
        // Loading is switched on only while the dialog is still on screen.
        if (this.presenter != null && isShowing()) {
            this.presenter.setLoading(true);
        }
        //向服务端主动请求一次首冲开启状态
        FirstChargeManager.INSTANCE.requestFirstCharge();
    }

    /**
     * Closes the dialog through dismissSafely, so an Activity that is finishing or destroyed is
     * left alone.
     */
    public void onEventMainThread(CloseChargeDialogEvent event) {
        dismissSafely();
    }

    /**
     * 埋点：关闭点档位对话框
     */
    private void trackPayCancel() {
        // Runs only from the dismiss listener when no payment finished, and sends nothing if no
        // card was ever selected.
        if (selectedPayment == null) return;
        TrackPayCancel trackPayCancel = new TrackPayCancel();
        trackPayCancel.level = ProfileViewHelper.formatPercentInteger(selectedPayment.pay_money);
        trackPayCancel.type = String.valueOf(chargeMode);
        trackPayCancel.enter = enterSource;
        Trackers.getInstance().sendTrackData(trackPayCancel);
    }

    /**
     * 埋点：档位选中
     */
    private void trackPayLevelSelected() {
        if (selectedPayment == null) return;
        TrackPayLevelSelected trackPayLevelSelected = new TrackPayLevelSelected();
        trackPayLevelSelected.enter = enterSource;
        trackPayLevelSelected.level = String.valueOf(ProfileViewHelper.formatPercentInteger(selectedPayment.pay_money));
        trackPayLevelSelected.type = String.valueOf(chargeMode);
        Trackers.getInstance().sendTrackData(trackPayLevelSelected);
    }

    /**
     * A missing or empty board hides tipLayout. Otherwise it applies the optional background
     * colour and fills up to three tip lines in order; entries past the third are ignored, and a
     * line with no entry keeps its previous state.
     */
    private void bindAdBoard(PayCardInfoListModel.AdBoardModel adBoardModel) {
        if (adBoardModel != null && adBoardModel.content != null && adBoardModel.content.size() > 0) {
            //提示内容
            if (!StringUtils.isEmpty(adBoardModel.bg_color)) {
                tipContentLayout.setBackgroundColor(Color.parseColor(adBoardModel.bg_color));
            }
            tipLayout.setVisibility(View.VISIBLE);
            tipContentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < adBoardModel.content.size(); i++) {
                switch (i) {
                    case 0:
                        bindTipContent(tipOneText, adBoardModel.content.get(i));
                        break;
                    case 1:
                        bindTipContent(tipTwoText, adBoardModel.content.get(i));
                        break;
                    case 2:
                        bindTipContent(tipThreeText, adBoardModel.content.get(i));
                        break;
                }
            }
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hint switch changed
     */
    private void onHintSwitchChanged(Observable o, Object arg) {

        ChargeHintSwitchModel hintModel = SwitchConfigManager.INSTANCE.getChargeHintModel();
        updateHint(hintModel);
    }

    /**
     * update hint
     */
    private void updateHint(ChargeHintSwitchModel hintModel) {

        if (hintModel != null && hintModel.isOpen()) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hintModel.getHintString());
        } else {
            hintText.setVisibility(View.GONE);
        }
    }
}
