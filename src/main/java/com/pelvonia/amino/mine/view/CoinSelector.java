/*
 * A selectable recharge option built on Selector: it inflates view_selector, shows a star-diamond
 * amount with its price, and can show a first-recharge tag or bonus badge. setSelectorData is the
 * entry point; it stores the price entry and payment state, fills the title and money texts
 * through updateDiamondAndMoney, then decides the badge through changeFirstRechargeViewStatus.
 * onSwitchSelected draws the selection state with red or black stroke backgrounds and white or
 * dark text. While the soft keyboard is hidden, a tap on a custom entry goes to
 * showInputRechargeDialog instead of the normal Selector click.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvonia.amino.financial.model.RechargePriceListModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class CoinSelector extends Selector {
    private ImageView ivSelector;
    private TextView tvStarDiamond;
    private TextView tvMoney;
    private TextView tvOnSale;
    /**
     * Price entry last passed to setSelectorData; while it is null the view shows no data and
     * clicks fall back to the plain Selector behaviour.
     */
    private RechargePriceListModel.ListBean mRechargeData;

    private boolean hadPayment;
    /**
     * Custom-amount hint and limits, replaced by setCustomRechargeData; the limits start at 50000
     * and 1.
     */
    private String mCustomInputHint;
    private int mMaxRechargeCount = 50000;
    private int mMinRechargeCount = 1;

    private int firstPayIncentive;
    private boolean currentHadPayment;

    public CoinSelector(Context context) {
        super(context);
    }

    public CoinSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView() {
        // Inflated with no parent, so the root's layout attributes are not applied here; the four
        // child views are cached for the bind and selection methods.
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.view_selector, null);
        tvStarDiamond = viewContent.findViewById(R.id.tv_title);
        ivSelector = viewContent.findViewById(R.id.iv_selector);
        tvMoney = viewContent.findViewById(R.id.tv_money);
        tvOnSale = viewContent.findViewById(R.id.tv_on_sale);
        return viewContent;
    }

    @Override
    protected void onBindView(String title, String subTitle, int selectedDrawable, int selectedTextColor, int selectedTitleTextSize) {
        if (tvStarDiamond != null) {
            tvStarDiamond.setText(title);
            tvStarDiamond.setTextSize(selectedTitleTextSize);
            tvStarDiamond.setTextColor(selectedTextColor);
        }
        if (tvMoney != null) {
            tvMoney.setText(subTitle);
        }
        if (ivSelector != null) {
            ivSelector.setBackground(getResources().getDrawable(selectedDrawable));
            ivSelector.setAlpha(0);
        }

    }

    /**
     * The payment flags are stored before the null check, so a null entry still updates hadPayment
     * but leaves the texts and badge untouched. The badge can show only when tvOnSale exists and
     * the user has not paid yet.
     */
    public void setSelectorData(RechargePriceListModel.ListBean data, boolean hadPayment) {
        this.hadPayment = hadPayment;
        this.currentHadPayment = hadPayment;
        mRechargeData = data;
        if (mRechargeData == null) {
            return;
        }
        updateDiamondAndMoney(mRechargeData.isCustom, mRechargeData.diamond, mRechargeData.moneyDisplay);

        firstPayIncentive = mRechargeData.firstPayIncentive;
        changeFirstRechargeViewStatus(tvOnSale != null && !hadPayment, mRechargeData.firstPayIncentive, mRechargeData.tag);
    }

    /**
     * 将自定义输入框产生的提示数据配置到控件里面
     */
    public void setCustomRechargeData(int maxRechargeCount, int minRechargeCount, String customInputHint) {
        mMaxRechargeCount = maxRechargeCount;
        mMinRechargeCount = minRechargeCount;
        mCustomInputHint = customInputHint;
    }

    /**
     * Only a custom entry with diamond 0 is the free-input slot; a custom entry with a nonzero
     * diamond is drawn like a fixed one. Example: isCustom=false, diamond=60 gives the title
     * "60星钻" and shows moneyDisplay; isCustom=true, diamond=0 gives "其他金额" and hides the price.
     */
    private void updateDiamondAndMoney(boolean isCustom, int diamond, String moneyDisplay) {
        if (isCustom && diamond == 0) {
            // 自定义输入
            if (tvStarDiamond != null) {
                tvStarDiamond.setText("其他金额");
            }
            if (tvMoney != null) {
                tvMoney.setVisibility(View.GONE);
            }
        } else {
            // 普通星钻
            if (tvStarDiamond != null) {
                tvStarDiamond.setText(String.valueOf(diamond) + "星钻");
            }
            if (tvMoney != null) {
                tvMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(moneyDisplay);
            }
        }
    }

    /**
     * A non-empty tag takes priority over the incentive count. Example: not yet paid, tag empty,
     * firstPayIncentive 6 shows "首充赠6星钻"; after payment, or with neither tag nor incentive, the
     * badge is hidden.
     */
    private void changeFirstRechargeViewStatus(boolean needShowFirstCharge, int firstPayIncentive, String tag) {
        if (needShowFirstCharge && !TextUtils.isEmpty(tag)) {
            tvOnSale.setVisibility(VISIBLE);
            tvOnSale.setText(tag);
        } else if (needShowFirstCharge && firstPayIncentive > 0) {
            // 首充赠送
            tvOnSale.setVisibility(VISIBLE);
            tvOnSale.setText("首充赠" + String.valueOf(firstPayIncentive) + "星钻");
        } else {
            tvOnSale.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent first, whichever branch follows.
        VdsAgent.onClick(this, v);
        if (mRechargeData == null) {
            super.onClick(v);
            return;
        }
        // A custom entry opens the input dialog instead of selecting only while the soft keyboard
        // is hidden; with the keyboard showing it falls through to super.onClick. The view's
        // context must be a FragmentActivity for this cast.
        if (mRechargeData.isCustom && !KeyboardHelper.isSoftShowing((FragmentActivity) getContext())) {
            showInputRechargeDialog();
            return;
        }
        super.onClick(v);
    }

    private void showInputRechargeDialog() {
    }

    @Override
    protected void onSwitchSelected(boolean isSelected) {
        // Selected uses the red stroke with white texts; unselected uses the black stroke with
        // black_33 texts.
        if (isSelected) {
            ivSelector.setBackground(getResources().getDrawable(R.drawable.radis_red_strole));
            tvStarDiamond.setTextColor(getResources().getColor(R.color.white));
            tvMoney.setTextColor(getResources().getColor(R.color.white));
        } else {
            ivSelector.setBackground(getResources().getDrawable(R.drawable.radis_black_strole));
            tvStarDiamond.setTextColor(getResources().getColor(R.color.black_33));
            tvMoney.setTextColor(getResources().getColor(R.color.black_33));
        }
    }
}
