/*
 * Shows the signed-in user's counters (threads, fans, likes, following) and coin and diamond
 * balances, and sends taps on them to other screens. The constructor inflates the layout and has
 * ButterKnife fill the @BindView fields and wire the @OnClick methods, so the fields can be used
 * only after construction. bindData and setDiamondValue write values into the text views.
 * setupSubscribes must be called before the coin entry reacts, because onClickCoin does nothing
 * while no view model is stored.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.financial.ChargeRouter;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.MineViewModel;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;
import com.pelvonia.amino.star.advertise.InspireVideoDialog;
import com.pelvonia.amino.star.event.UpdateMyInfoEvent;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class MineMidView extends ConstraintLayout {
    @BindView(R.id.tv_personal_thread)
    TextView tvPersonalThread;
    @BindView(R.id.tv_personal_fans)
    TextView tvPersonalFans;
    @BindView(R.id.tv_personal_zan)
    TextView tvPersonalZan;
    @BindView(R.id.tv_personal_attention)
    TextView tvPersonalAttention;
    /**
     * Bound to txt_mine_shop, which is also one of the two click targets of onClickCoin.
     */
    @BindView(R.id.txt_mine_shop)
    TextView tvShowCoin;
    /**
     * Bound to txt_mine_recharge, which is also one of the two click targets of onClickDiamond.
     */
    @BindView(R.id.txt_mine_recharge)
    TextView tvShowDiamond;

    /**
     * Set only by setupSubscribes and null until then, which keeps onClickCoin inert.
     */
    private MineViewModel mMineViewModel;

    public MineMidView(Context context) {
        this(context, null);
    }

    public MineMidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineMidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its parent, so its ids are children of this
        // view; bind must come after, because it looks those ids up here.
        inflate(context, R.layout.view_mine_mid, this);
        ButterKnife.bind(this);
    }

    /**
     * 观看视频激励弹框
     */
    public void setupSubscribes(LifecycleOwner lifecycleOwner, MineViewModel mineViewModel) {
        // Stored so that onClickCoin can tell whether subscriptions were set up.
        this.mMineViewModel = mineViewModel;

        // Observation is scoped to lifecycleOwner; a null model is the only case that skips both
        // the dialog and the refresh event.
        mMineViewModel.showRewardEvent.observe(lifecycleOwner, model -> {
            if (model == null) {
                return;
            }
            // With an empty message no dialog is shown, but the refresh event below is still
            // posted.
            if (!TextUtils.isEmpty(model.getMsg())) {
                // The context is cast to FragmentActivity, so this view must be hosted in one.
                new InspireVideoDialog(((FragmentActivity)getContext()), R.drawable.spire_video_ic_reward, model.getMsg(), "收下了").show();
            }
            // Asks subscribers to reload the user's info after a reward.
            EventBus.getDefault().post(new UpdateMyInfoEvent());
        });
    }


    public void bindData(UserInfoModel userInfoModel) {
        if (userInfoModel == null) {
            return;
        }
        {
            // Only the coin balance is formatted here, through pay_star_coin; the diamond balance
            // is set separately by setDiamondValue.
            tvShowCoin.setText(String.format(getResources().getString(R.string.pay_star_coin), userInfoModel.goldBalance));
            // Counters are shown as plain numbers, e.g. a fans count of 12 becomes "12".
            tvPersonalFans.setText(String.valueOf(userInfoModel.getFans_count()));
            tvPersonalAttention.setText(String.valueOf(userInfoModel.getFollowing_count()));
            tvPersonalZan.setText(String.valueOf(userInfoModel.getLike_count()));
            tvPersonalThread.setText(String.valueOf(userInfoModel.threadCount));
        }
    }

    public void setDiamondValue(int diamondValue){
        tvShowDiamond.setText(String.format(getResources().getString(R.string.pay_star_diamond),diamondValue));
    }

    @OnClick(R.id.ll_personal_thread)
    public void onClickThreadList() {
        PersonalInfoActivity.start(getContext(), UserManager.ins().getUid());
    }

    @OnClick(R.id.ll_personal_fans)
    public void onClickFans() {
        // Opens the relationship list for the current uid with type 2; onClickAttention passes 1.
        UserRelationshipActivity.start(getContext(), UserManager.ins().getUid(), 2);
    }

    @OnClick(R.id.ll_personal_attention)
    public void onClickAttention() {
        UserRelationshipActivity.start(getContext(), UserManager.ins().getUid(), 1);
    }


    /**
     * The shop button and the coin text both lead here.
     */
    @OnClick({R.id.btn_mine_shop, R.id.txt_mine_shop})
    public void onClickCoin() {
        if (mMineViewModel != null) {
            // The same event name goes to both trackers before the page opens.
            TrackerUtility.leaveTrace((Activity) getContext(), "MallEnterClick");
            MobclickAgent.onEvent(getContext(), "MallEnterClick");
            WebKitParam webKitParam = new WebKitParam();
            Bundle bundle = new Bundle();
            // Code 10001 travels to the web page in its params bundle.
            bundle.putInt("code", 10001);
            webKitParam.setNeedAtom(true);
            webKitParam.setUrl(HttpHost.H5_COIN_MALL);
            webKitParam.setParams(bundle);
            WebActivity.openLink(getContext(), webKitParam, false, false);
        }
    }

    @OnClick({R.id.txt_mine_recharge, R.id.btn_mine_recharge})
    public void onClickDiamond(){
        // Opens the charge page, with "uc" and "click_charge" as its source arguments.
        ChargeRouter.INSTANCE.gotoChargePage(getContext(), "uc", "click_charge", "");
    }

}
