/*
 * Shows up to six coin-price tiles and a WeChat/Alipay choice, and turns a call to recharge() into
 * a paid order. The constructor binds views, sizes them from the screen width, subscribes to an
 * activity-scoped RechargeViewModel and asks it for the price list, which arrives through an
 * observer that fills the tiles. recharge() resolves the selected tile to a price item and
 * requests an order, and the order's LiveData update launches the payment SDK through EasyPay.
 * Payment callbacks show a toast, report analytics, post a success event and notify the
 * RechargeManager given by setObserverManager.
 */
package com.pelvonia.amino.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.financial.event.CustomRechargeEvent;
import com.pelvonia.amino.financial.model.RechargeAliModel;
import com.pelvonia.amino.financial.model.RechargePriceListModel;
import com.pelvonia.amino.financial.model.RechargeWechatModel;
import com.pelvonia.amino.mine.RechargeObserve.RechargeManager;
import com.pelvonia.amino.mine.event.RechargeSuccessEvent;
import com.pelvonia.amino.mine.viewmodel.RechargeViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.alipay.alipay.AlipayInfoImpli;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the selector listener so each tile reports its state changes to onStateChange.
 */
public class RechargeComponetView extends ConstraintLayout implements Selector.OnSelectorStateListener {

    /**
     * Index i is the tile filled from price item i and the one getPositionData resolves for the
     * tags first to sixth in that order; initViews fixes this order.
     */
    private List<CoinSelector> rechargeSelectorList;//充值框控件集合
    /**
     * Created in setupSubscribers; initData and onDetachedFromWindow dereference it, so
     * setupSubscribers must run first.
     */
    private RechargeViewModel rechargeViewModel;//充值model
    /**
     * 支付方式——微信
     */
    static final int PAY_STYLE_WECHAT = 1;
    /**
     * 支付方式——支付宝
     */
    static final int PAY_STYLE_ALI = 2;

    /**
     * Sent with the price-list request and every order, and reported as LUID for live-page events;
     * it stays 0 until setLiverId is called.
     */
    private int creatorId;//主播id
    private String liverId;//直播间id，用于打点

    @BindView(R.id.ivRechargeBanner)
    ImageView ivRechargeBanner;//充值条幅
    @BindView(R.id.pay_style_ali)
    RechargePayStyleView payStyleAli;
    @BindView(R.id.pay_style_wechat)
    RechargePayStyleView payStyleWechat;
    /**
     * Placeholder that hides itself and reveals the Alipay option when tapped; onVisibilityChanged
     * brings it back.
     */
    @BindView(R.id.llPayOtherWay)
    LinearLayout llPayOtherWay;

    /**
     * 选项组---单选
     */
    private SelectorGroup selectorGroup = new SelectorGroup();
    /**
     * 选择支付方式
     */
    private int payType = PAY_STYLE_WECHAT;

    /**
     * 充值相关提示按钮
     */
    private RechargeManager rechargeManager;
    /**
     * 标记调用来源，已区分打点
     */
    private int pageFrom;//1——充值页面来源，2——餐厅页面来源

    /**
     * 是否充值过
     */
    private boolean hadPayment;//默认false
    /**
     * 充值项列表
     */
    private List<RechargePriceListModel.ListBean> rechargeList;
    /**
     * 充值列表二级
     */
    RechargePriceListModel mRechargePriceListModel;
    /**
     * 当前选中的充值项
     */
    private RechargePriceListModel.ListBean positionData;
    /**
     * 取值区分tag
     */
    private String selectedTag;

    //标记充值结果
    public static final int RECHARGE_COMPONET_SUCCESS = 1;
    /**
     * Together with the success code above, these are the codes that paySuccess, payFailed and
     * payCancel pass to rechargeManager.notify.
     */
    public static final int RECHARGE_COMPONET_FAIL = 2;
    public static final int RECHARGE_COMPONET_CANCLE = 3;

    /**
     * Values for pageFrom; analytics use the live-room event names only for PAGE_LIVE_RECHARGE,
     * and any other value gets the balance-page names.
     */
    public static final int PAGE_MINE_RECHARGE = 1;//充值页面来源
    public static final int PAGE_LIVE_RECHARGE = 2;//餐厅页面来源


    /**
     * Must be an AppCompatActivity: setupSubscribers, wxpay and alipay cast it, and any other
     * context throws ClassCastException.
     */
    private Context mContext;

    /**
     * Kept so onDetachedFromWindow can remove exactly the observer instances registered in
     * setupSubscribers.
     */
    private Observer<RechargeWechatModel> wechatOrderObserver;
    private Observer<RechargeAliModel> aliOrderObserver;
    private Observer<RechargePriceListModel> priceListObserver;

    public RechargeComponetView(Context context) {
        this(context,null);
    }

    public RechargeComponetView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RechargeComponetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recharge_component,this);
        this.mContext = context;
        // Fills the @BindView fields; initViews resizes payStyleWechat and the other bound views,
        // so it must come after this.
        ButterKnife.bind(this);
        initViews();
        // Creates rechargeViewModel, which initData dereferences; swapping the two calls would
        // throw NullPointerException.
        setupSubscribers();
        EventBus.getDefault().register(this);
        // This first request uses creatorId 0, because setLiverId has not yet supplied an id.
        initData();
    }

    private void initViews(){
        CoinSelector selectorFirst = (CoinSelector)findViewById(R.id.selector_first);
        CoinSelector selectorSecond = (CoinSelector)findViewById(R.id.selector_second);
        CoinSelector selectorThird = (CoinSelector)findViewById(R.id.selector_third);
        CoinSelector selectorFourth = (CoinSelector)findViewById(R.id.selector_fourth);
        CoinSelector selectorFifth = (CoinSelector)findViewById(R.id.selector_fifth);
        CoinSelector selectorSixth = (CoinSelector)findViewById(R.id.selector_sixth);

        rechargeSelectorList = new ArrayList<>();
        rechargeSelectorList.add(selectorFirst);
        rechargeSelectorList.add(selectorSecond);
        rechargeSelectorList.add(selectorThird);
        rechargeSelectorList.add(selectorFourth);
        rechargeSelectorList.add(selectorFifth);
        rechargeSelectorList.add(selectorSixth);

        // Three tiles per row inside 15dp side margins and two 5dp gaps. For example, on a 1080px
        // screen where dip2px gives 45 and 15, the width is (1080 - 90 - 30) / 3 = 320px.
        int itemNon = (DisplayUtil.getScreenWidth(mContext)-DisplayUtil.dip2px(mContext,15)*2 - DisplayUtil.dip2px(mContext,5) *2)/3;
        // Keeps a 225:125 width-to-height ratio with integer division, so 320 * 125 / 225 = 177px.
        int itemHight = itemNon*125/225;
        for (int i = 0; i < rechargeSelectorList.size(); i++) {
            CoinSelector selector = rechargeSelectorList.get(i);
            setViewSize(selector,itemNon,itemHight);
        }
        // Pay-option height is 4/11 of the tile width: 320 * 4 / 11 = 116px.
        int wechatHight = itemNon*4/11;
        setViewSize(payStyleWechat,itemNon,wechatHight);
        setViewSize(llPayOtherWay,itemNon,wechatHight);
        setViewSize(payStyleAli,itemNon,wechatHight);

        // Every tile shares one selectorGroup, which recharge, upload and onSetCustomRecharge
        // query for the current tile.
        selectorFirst.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);
        selectorSecond.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);
        selectorThird.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);
        selectorFourth.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);
        selectorFifth.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);
        selectorSixth.setOnSelectorStateListener(this).setSelectorGroup(selectorGroup);

        // Clicks the first tile in code so its click handling runs as if it had been tapped,
        // before any price data exists.
        selectorFirst.performClick();



    }

    /**
     * Undoes the constructor's registrations; because those are made only in the constructor, a
     * view attached again after this receives no events or LiveData updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        rechargeViewModel.mGetWechatPaymentOrder.removeObserver(wechatOrderObserver);
        rechargeViewModel.mGetAliPaymentOrder.removeObserver(aliOrderObserver);
        rechargeViewModel.mRechargePriceList.removeObserver(priceListObserver);
    }

    /**
     * The view's current params must be ConstraintLayout.LayoutParams, since the inner name
     * LayoutParams resolves to that type; otherwise the cast throws ClassCastException. Sizes are
     * in pixels.
     */
    private void setViewSize(View view,int witch,int hight){
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = witch;
        lp.height = hight;
        view.setLayoutParams(lp);
    }

    //更新主播id——外部调用
    public void setLiverId(String liverId,int creatorId){
        // Replaces both ids and requests the price list again for the new creatorId; the tiles
        // refresh when priceListObserver fires.
        this.liverId = liverId;
        this.creatorId = creatorId;
        initData();
    }

    private void initData(){
        // The result is delivered asynchronously through priceListObserver, not returned here.
        rechargeViewModel.rechargePriceList(creatorId);
    }

    private void setupSubscribers(){
        // The view model is scoped to the activity, so every panel in one activity shares it. Its
        // observers use the activity as owner and are removed when this view is detached.
        AppCompatActivity activity = (AppCompatActivity) mContext;
        rechargeViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(RechargeViewModel.class);
        // Each new order value starts a WeChat payment; the value comes from the
        // getWechatPaymentOrder call in recharge.
        rechargeViewModel.mGetWechatPaymentOrder.observe(activity, wechatOrderObserver = new Observer<RechargeWechatModel>() {
            @Override
            public void onChanged(RechargeWechatModel rechargeWechatModel) {
                wxpay(rechargeWechatModel);
            }
        });

        rechargeViewModel.mGetAliPaymentOrder.observe(activity, aliOrderObserver = new Observer<RechargeAliModel>() {
            @Override
            public void onChanged(RechargeAliModel rechargeAliModel) {
                alipay(rechargeAliModel);
            }
        });

        // A new price list replaces rechargeList and the model that supplies the custom-tile
        // limits, then redraws the tiles.
        rechargeViewModel.mRechargePriceList.observe(activity, priceListObserver = new Observer<RechargePriceListModel>() {
            @Override
            public void onChanged(RechargePriceListModel rechargePriceListModel) {
                //充值项赋值
                mRechargePriceListModel = rechargePriceListModel;
                rechargeList = rechargePriceListModel.list;
                upDateRechargeView(rechargeList,rechargePriceListModel.hadPayment,rechargePriceListModel.banner);
            }
        });

    }

    /**
     * 更新充值列表view
     * @param ls 充值列表
     * @param hadPayment 是否充值过
     */
    private void upDateRechargeView(List<RechargePriceListModel.ListBean> ls,boolean hadPayment,RechargePriceListModel.Banner banner){
        // A null list leaves the tiles and hadPayment as they were, which also covers paySuccess
        // running before any price list has arrived.
        if (ls==null){
            return;
        }
        this.hadPayment = hadPayment;

        // Shows min(size, 6) tiles: 8 items fill all six, while 4 items fill tiles 0 to 3 and
        // leave tiles 4 and 5 untouched, including their visibility.
        int count = 6;
        if (ls.size()>6){
            count = 6;
        }else {
            count = ls.size();
        }
        for (int i = 0; i < count; i++) {
            RechargePriceListModel.ListBean ModelListBean = ls.get(i);

            rechargeSelectorList.get(i).setVisibility(VISIBLE);
            rechargeSelectorList.get(i).setSelectorData(ModelListBean,hadPayment);
            // Custom items also take their limits and description from mRechargePriceListModel, so
            // that field must be set before this runs, as the price observer does.
            if (ModelListBean.isCustom){
                rechargeSelectorList.get(i).setCustomRechargeData(mRechargePriceListModel.maxAllowedRechargeMoney,mRechargePriceListModel.minAllowedRechargeMoney,mRechargePriceListModel.customDescription);
            }
        }
    }

    //点击微信支付
    @OnClick(R.id.pay_style_wechat)
    public void onClickPayWechat(){
        // Keeps exactly one of the two options selected; payType decides which order recharge
        // requests.
        payType = PAY_STYLE_WECHAT;
        payStyleWechat.setSelected(true);
        payStyleAli.setSelected(false);
    }

    //点击支付宝支付
    @OnClick(R.id.pay_style_ali)
    public void onClickPayAli(){
        payType = PAY_STYLE_ALI;
        payStyleWechat.setSelected(false);
        payStyleAli.setSelected(true);
    }

    //点击其他支付方式
    @OnClick(R.id.llPayOtherWay)
    public void onClickOtherWay(){
        // Alipay stays hidden until this tap; onVisibilityChanged hides it again when the panel
        // stops being visible.
        llPayOtherWay.setVisibility(GONE);
        payStyleAli.setVisibility(VISIBLE);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the panel stops being visible, the Alipay option is hidden again and an Alipay
        // choice reverts to WeChat, so each showing starts on WeChat.
        if (visibility != VISIBLE){
            // The null checks cover calls that arrive before ButterKnife.bind has set these
            // fields.
            if (llPayOtherWay != null){
                llPayOtherWay.setVisibility(VISIBLE);
            }
            if (payStyleAli != null){
                payStyleAli.setVisibility(GONE);
            }
            if (payType !=PAY_STYLE_WECHAT && payStyleWechat != null){
                payType = PAY_STYLE_WECHAT;
                payStyleWechat.setSelected(true);
                payStyleAli.setSelected(false);
            }
        }
    }

    @Override
    public void onStateChange(Selector s, boolean state) {
        // Records the tag of whichever tile reported a change, whether it turned on or off.
        selectedTag = s.getTag();
    }

    /**
     * 设置自定义充值框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetCustomRecharge(CustomRechargeEvent event){
        // Writes the entered amounts into the selected tile's item in rechargeList, and only when
        // that item is custom, so a later recharge() orders that amount.
        if (event !=null){
            RechargePriceListModel.ListBean data = getPositionData(selectorGroup.getSelected().getTag());
            if (data.isCustom){
                data.diamond = event.diamond;
                data.money = event.money;
                data.moneyDisplay = event.moneyDisplay;
            }
        }
    }

    //设置充值按钮监听——用于支付回调提示
    public void setObserverManager(RechargeManager manager,int pageResource){
        // Expects PAGE_MINE_RECHARGE or PAGE_LIVE_RECHARGE; with no manager set, results still
        // show a toast and are reported, but nobody is notified.
        this.rechargeManager = manager;
        this.pageFrom = pageResource;
    }

    //点击充值
    public void recharge(){
        Selector selector = selectorGroup.getSelected();
        // Kept so the later payment callbacks can report this item's diamond count.
        positionData = getPositionData(selector.getTag());
        //上报点击事件
        HashMap<String,Object> inMap = new HashMap<>();
        // Both maps carry the same keys, with TrackerUtility taking Object values and
        // MobclickAgent String values; AndGrade is the tile's 1-based position and RechargeType is
        // the payType code.
        inMap.put("AndGrade",getPositionDataUpload(selector.getTag()));
        inMap.put("RechargeType",String.valueOf(payType));
        HashMap<String,String> totalMap = new HashMap<>();
        totalMap.put("AndGrade",getPositionDataUpload(selector.getTag()));
        totalMap.put("RechargeType",String.valueOf(payType));
        if (pageFrom ==PAGE_LIVE_RECHARGE){
            //source from live page
            inMap.put("LUID",String.valueOf(creatorId));
            totalMap.put("LUID",String.valueOf(creatorId));
            TrackerUtility.leaveTrace((Activity) mContext, "LiveRoomRechargeClick", "LiveRoomRechargeClick", inMap);
            MobclickAgent.onEvent(mContext, "LiveRoomRechargeClick",totalMap);
        }else {
            //source from recharge page
            TrackerUtility.leaveTrace((Activity) mContext, "BalancePageRechargeClick", "BalancePageRechargeClick", inMap);
            MobclickAgent.onEvent(mContext, "BalancePageRechargeClick",totalMap);
        }


        // The click is reported even when no item resolves; only the order request is skipped.
        if (positionData == null)
            return;

        // The order arrives later through the matching LiveData observer, which launches wxpay or
        // alipay.
        if (payType == PAY_STYLE_ALI) {
            //支付宝
            rechargeViewModel.getAliPaymentOrder("alipay",positionData.money,positionData.diamond,positionData.id,creatorId);
        }else if (payType == PAY_STYLE_WECHAT) {
            //微信
            rechargeViewModel.getWechatPaymentOrder("weixin",positionData.money,positionData.diamond,positionData.id,creatorId);
        }
    }

    /**
     * Turns a tile tag into a 1-based grade string, so "third" gives position 2 and then "3". An
     * unknown tag leaves position at -1 and returns the initial "1", and a null tag throws
     * NullPointerException from the String switch.
     */
    private String getPositionDataUpload(String tag){
        int position = -1;
        switch (tag) {
            case "first" :
                position = 0;
                break;
            case "second" :
                position = 1;
                break;
            case "third" :
                position = 2;
                break;
            case "fourth" :
                position = 3;
                break;
            case "fifth" :
                position = 4;
                break;
            case "sixth" :
                position = 5;
                break;

        }
        String upLoadData = "1";
        switch (position){
            case 0:
                upLoadData = "1";
                break;
            case 1:
                upLoadData = "2";
                break;
            case 2:
                upLoadData = "3";
                break;
            case 3:
                upLoadData = "4";
                break;
            case 4:
                upLoadData = "5";
                break;
            case 5:
                upLoadData = "6";
                break;
        }
        return upLoadData;
    }

    /**
     * Maps a tile tag to its item in rechargeList; an unknown tag falls back to index 0. Returns
     * null before any price list has arrived or when the list is not longer than the tile's
     * index.
     */
    private RechargePriceListModel.ListBean getPositionData(String tag){
        int position = -1;
        switch (tag) {
            case "first" :
                position = 0;
                break;
            case "second" :
                position = 1;
                break;
            case "third" :
                position = 2;
                break;
            case "fourth" :
                position = 3;
                break;
            case "fifth" :
                position = 4;
                break;
            case "sixth" :
                position = 5;
                break;

        }
        RechargePriceListModel.ListBean listBean ;
        // Only the default case changes anything: the -1 left by an unrecognised tag becomes 0.
        switch (position){
            case 0:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
            case 3:
                position = 3;
                break;
            case 4:
                position = 4;
                break;
            case 5:
                position = 5;
                break;
            default:
                //未知tag取第一项
                position = 0;
                break;
        }
        if (rechargeList==null || position >= rechargeList.size()){
            return null;
        }
        listBean = rechargeList.get(position);
        return listBean;
    }

    //调取微信支付
    private void wxpay(RechargeWechatModel model){
        AppCompatActivity activity = (AppCompatActivity) mContext;
        String appId = "WECHAT_APP_ID_PLACEHOLDER";
        // The same appId builds the WXPay instance and goes into the request, so the two values
        // match.
        WXPay pay = WXPay.getInstance(activity, appId);
        WXPayInfoImpli wxPayInfoImpli = new WXPayInfoImpli();
        // These fields come from the server's order response; the timestamp is sent as its decimal
        // string.
        wxPayInfoImpli.setTimestamp(String.valueOf(model.timestamp));
        wxPayInfoImpli.setSign(model.sign);
        wxPayInfoImpli.setPrepayId(model.prepayid);
        wxPayInfoImpli.setPartnerid(model.partnerid);
        wxPayInfoImpli.setAppid(appId);
        wxPayInfoImpli.setNonceStr(model.noncestr);
        // Fixed package value for the WeChat app-pay request, not taken from the order.
        wxPayInfoImpli.setPackageValue("Sign=WXPay");
        // The result callbacks go straight to paySuccess, payFailed or payCancel.
        EasyPay.pay(pay, activity, wxPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                paySuccess();
            }

            @Override
            public void failed() {
                payFailed();
            }

            @Override
            public void cancel() {
                payCancel();
            }
        });
    }

    //调取支付宝支付
    private void alipay(RechargeAliModel model){

        AppCompatActivity activity = (AppCompatActivity) mContext;
        //获取pay实现类对象
        AliPay pay = new AliPay();
        //创建实现了IPayInfo接口的对象
        AlipayInfoImpli aliPayInfoImpli = new AlipayInfoImpli();
        //将加签，加密好的订单字符串塞给实现了IPayInfo接口的对象
        aliPayInfoImpli.setOrderInfo(model.uri);
        //调用pay方法
        EasyPay.pay(pay, activity, aliPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                // Each Alipay result is handled 500 ms later through a Handler on the calling
                // thread's Looper; new Handler() throws if that thread has no Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paySuccess();
                    }
                }, 500);
            }

            @Override
            public void failed() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payFailed();
                    }
                }, 500);
            }

            @Override
            public void cancel() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payCancel();
                    }
                }, 500);
            }
        });
    }

    /**
     * 支付成功
     */
    private void paySuccess(){
        //对充值项更新是否支付过
        EventBus.getDefault().post(new RechargeSuccessEvent());
        // Reported before upDateRechargeView sets hadPayment to true, so a first-ever payment is
        // reported with FirstRecharge 1.
        upload("1");
        // Redraws the current list with the tiles in their paid state, passing the banner as null.
        upDateRechargeView(rechargeList,true,null);
        HqToastUtils.showToast("╰(*°▽°*)╯rua！星钻到账辣~");
        if (rechargeManager==null)
            return;
        // positionData is the item from the last recharge() call; when it is null, nothing is
        // notified.
        if (this.positionData!=null){
            rechargeManager.notify(RECHARGE_COMPONET_SUCCESS,this.positionData.diamond);
        }
    }
    /**
     * 支付失败
     */
    private void payFailed(){
        HqToastUtils.showToast("支付失败");
        // A failure reports result "2"; payCancel reports nothing.
        upload("2");
        if (rechargeManager==null)
            return;
        if (this.positionData!=null){
            rechargeManager.notify(RECHARGE_COMPONET_FAIL,this.positionData.diamond);
        }
    }
    /**
     * 支付取消
     */
    private void payCancel(){
        HqToastUtils.showToast("支付取消");
        if (rechargeManager==null)
            return;
        if (this.positionData!=null){
            rechargeManager.notify(RECHARGE_COMPONET_CANCLE,this.positionData.diamond);
        }
    }

    /**
     * s is the result code, "1" from paySuccess and "2" from payFailed; the grade and the custom
     * flag come from the tile selected now, not from positionData.
     */
    private void upload(String s){
        Selector selector = selectorGroup.getSelected();
        //上报支付结果:支付方式，充值额度，首次充值，是否为自定义额度
        HashMap<String,Object> inMap = new HashMap<>();
        inMap.put("AndGrade",getPositionDataUpload(selector.getTag()));
        inMap.put("RechargeType",String.valueOf(payType));
        inMap.put("RechargeResult",s);
        // FirstRecharge is 1 before any payment and 2 after it; this map stores it as an Integer
        // and totalMap as a string.
        inMap.put("FirstRecharge",hadPayment?2:1);
        // CustomRecharge is 1 for a custom item and 2 otherwise, and is left out when the tile
        // resolves to no item.
        if (getPositionData(selector.getTag())!=null){
            inMap.put("CustomRecharge",String.valueOf(getPositionData(selector.getTag()).isCustom?1:2));
        }

        HashMap<String,String> totalMap = new HashMap<>();
        totalMap.put("AndGrade",getPositionDataUpload(selector.getTag()));
        totalMap.put("RechargeType",String.valueOf(payType));
        totalMap.put("RechargeResult",s);
        totalMap.put("FirstRecharge",String.valueOf(hadPayment?2:1));
        if (getPositionData(selector.getTag())!=null){
            totalMap.put("CustomRecharge",String.valueOf(getPositionData(selector.getTag()).isCustom?1:2));
        }

        if (pageFrom == PAGE_LIVE_RECHARGE){
            //source from live page
            inMap.put("LUID",String.valueOf(creatorId));
            totalMap.put("LUID",String.valueOf(creatorId));
            TrackerUtility.leaveTrace((Activity) mContext, "LiveRoomRechargeResult", "LiveRoomRechargeResult", inMap);
            MobclickAgent.onEvent(mContext, "LiveRoomRechargeResult",totalMap);
        }else {
            //source from recharge page
            TrackerUtility.leaveTrace((Activity) mContext, "BalancePageRechargeResult", "BalancePageRechargeResult", inMap);
            MobclickAgent.onEvent(mContext, "BalancePageRechargeResult",totalMap);
        }

    }
}
