/*
 * Holds the recharge price tiers, a banner URL, custom-amount bounds and description, and whether
 * a payment was already made. Gson maps the snake_case keys onto camelCase fields through
 * SerializedName.
 */
package com.pelvonia.amino.financial.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargePriceListModel extends BaseModel implements ProguardKeep {

    public Banner banner;
    /**
     * Fields without SerializedName, such as banner and list, are read from JSON keys equal to
     * their field names.
     */
    @SerializedName("min_allowed_recharge_money")
    public int minAllowedRechargeMoney;
    @SerializedName("max_allowed_recharge_money")
    public int maxAllowedRechargeMoney;
    @SerializedName("custom_description")
    public String customDescription;
    public List<ListBean> list;
    @SerializedName("had_payment")
    public boolean hadPayment;

    public static class Banner implements ProguardKeep {

        public String url;
    }

    /**
     * One price tier: a money amount, a diamond count, an optional tag, a custom flag and display
     * text, plus oneChyCostDiamond and firstPayIncentive values.
     */
    public static class ListBean implements ProguardKeep {

        public int id;
        public int money;
        public int diamond;
        public String tag;
        @SerializedName("is_custom")
        public boolean isCustom;
        @SerializedName("money_display")
        public String moneyDisplay;
        @SerializedName("one_chy_cost_diamond")
        public int oneChyCostDiamond;
        @SerializedName("first_pay_incentive")
        public int firstPayIncentive;
    }
}
