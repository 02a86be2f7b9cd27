/*
 * Runs the balance screen: it shows the diamond count from the intent extra right away, then
 * replaces it with the count fetched through RechargeActivityViewModel in initData. Each fetched
 * count is also posted as an UpdateDiamondEvent. The page creates a RechargeManager, registers an
 * observer on it and hands it to the recharge component view; a type-1 notification from there
 * triggers a fresh fetch. The observer is removed in onDestroy. Title-bar and agreement clicks
 * open the transaction-record page, close the page, or open the recharge agreement in WebActivity.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.mine.RechargeObserve.RechargeManager;
import com.pelvonia.amino.mine.RechargeObserve.RechargeObserver;
import com.pelvonia.amino.mine.model.RechargeActivityModel;
import com.pelvonia.amino.mine.view.RechargeComponetView;
import com.pelvonia.amino.mine.viewmodel.RechargeActivityViewModel;
import com.pelvonia.amino.star.event.UpdateDiamondEvent;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值页
 */
public class RechargeActivity extends BaseViewModelActivity<RechargeActivityViewModel> {

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.tv_page_right)
    TextView tvPageRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_text_recharge_info)
    TextView tvTextRechargeInfo;//充值协议
    @BindView(R.id.tv_recharge_icon_num)
    TextView tvRechargeIconNum;//砖石数量
    @BindView(R.id.recharge_componet)
    RechargeComponetView rechargeComponetView;//充值选择控件

    /**
     * Count passed by the caller, 0 when start was called without one; it is shown only until the
     * first fetch returns.
     */
    private int diamondValue;
    /**
     * Created in initViews and shared with the recharge component view; it holds observer until
     * onDestroy.
     */
    private RechargeManager rechargeManager;

    /**
     * Only type 1 triggers a refetch; value is ignored and any other type does nothing.
     */
    private RechargeObserver observer = new RechargeObserver() {
        @Override
        public void update(int type, int value) {
            if (type == 1) {//刷新钻石数量
                activityViewModel.getDiamondValue();
            }
        }
    };

    @Override
    protected Class<RechargeActivityViewModel> getViewModelClass() {
        return RechargeActivityViewModel.class;
    }

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int diamondValue) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("diamond_value", diamondValue);
        // Starts the activity through the given context as-is, unlike the ContextCompat helper
        // used by the other start methods.
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        //获取钻石数量
        activityViewModel.mGetDiamondValue.observe(this, new Observer<RechargeActivityModel>() {
            @Override
            public void onChanged(RechargeActivityModel rechargeActivityModel) {
                // Skips the update when the view binding has been cleared or the response has no
                // diamond object.
                if (tvRechargeIconNum == null || rechargeActivityModel.diamond == null) {
                    return;
                }
                tvRechargeIconNum.setText(String.valueOf(rechargeActivityModel.diamond.num));
                // Broadcasts the fetched count so other EventBus subscribers can update their own
                // display.
                EventBus.getDefault().post(new UpdateDiamondEvent(rechargeActivityModel.diamond.num));
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();
        // Red toolbar with white back icon, title and right-hand text, set here after the base
        // views are ready.
        toolbar.setBackground(getResources().getDrawable(R.color.red_F86160));
        btnPageBack.setImageResource(R.drawable.btn_back_white_new);
        tvPageTitle.setText("余额");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        tvPageRight.setTextColor(getResources().getColor(R.color.white));
        tvPageRight.setVisibility(View.VISIBLE);
        tvPageRight.setText("交易记录");

        rechargeManager = new RechargeManager();
        rechargeManager.add(observer);

        // Hands the manager to the recharge component, along with 1, so that its notifications
        // reach observer above.
        rechargeComponetView.setObserverManager(rechargeManager, 1);
        diamondValue = getIntent().getIntExtra("diamond_value", 0);
        // Shows the passed-in count immediately; the fetch in initData overwrites it when it
        // returns.
        tvRechargeIconNum.setText(String.valueOf(diamondValue));

        // Records the page visit with both TrackerUtility and Umeng.
        TrackerUtility.leaveTrace(this, "BalancePage");
        MobclickAgent.onEvent(this, "BalancePage");
    }

    @Override
    protected void initData() {
        super.initData();
        // First fetch of the diamond count; later fetches come only from type-1 notifications.
        activityViewModel.getDiamondValue();
    }

    @OnClick({R.id.tv_page_right})
    public void onClickPageRight() {
        RechargeOrderActivity.start(this);
    }

    @OnClick(R.id.btn_page_back)
    public void onClickPageBack() {
        finish();
    }

    @OnClick(R.id.tv_text_recharge_info)
    public void onClickAgreement() {
        WebKitParam param = new WebKitParam();
        param.setTitle("用户充值协议");
        param.setUrl(HttpHost.H5_RECHARGE_AGREEMENT);
        // Opens the recharge agreement page from HttpHost in WebActivity with a fixed title.
        WebActivity.openLink(this, param, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked in case the manager was never created, so that removing the observer does not
        // fail.
        if (rechargeManager != null) {
            rechargeManager.remove(observer);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }
}
