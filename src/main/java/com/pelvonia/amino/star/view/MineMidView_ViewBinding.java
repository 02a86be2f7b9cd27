/*
 * Connects MineMidView's annotated fields and click methods to the views of its inflated layout,
 * and undoes that on unbind. The constructor looks up each required id under source, fills the six
 * TextView fields and attaches a DebouncingOnClickListener to seven clickable views. It keeps each
 * of those views in a private field so unbind can detach it. The coin and diamond methods each
 * have two click sources, one of which is also a bound field. unbind may run only once: it clears
 * the target first, then nulls the fields and listeners.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class MineMidView_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind sees the null and throws.
     */
    private MineMidView target;

    /**
     * Each clickable view is kept only so unbind can remove its listener.
     */
    private View txtMineShopView;
    private View txtMineRechargeView;
    private View llPersonalThreadView;
    private View llPersonalFansView;
    private View llPersonalAttentionView;
    private View btnMineShopView;
    private View btnMineRechargeView;

    public MineMidView_ViewBinding(MineMidView target) {
        // source defaults to the target itself, because MineMidView inflates its layout into
        // itself.
        this(target, target);
    }

    public MineMidView_ViewBinding(MineMidView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.tvPersonalThread = Utils.findRequiredViewAsType(source, R.id.tv_personal_thread, "field 'tvPersonalThread'", TextView.class);
        target.tvPersonalFans = Utils.findRequiredViewAsType(source, R.id.tv_personal_fans, "field 'tvPersonalFans'", TextView.class);
        target.tvPersonalZan = Utils.findRequiredViewAsType(source, R.id.tv_personal_zan, "field 'tvPersonalZan'", TextView.class);
        target.tvPersonalAttention = Utils.findRequiredViewAsType(source, R.id.tv_personal_attention, "field 'tvPersonalAttention'", TextView.class);
        // txt_mine_shop is looked up once, cast for the field, and the same view then gets the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.txt_mine_shop, "field 'tvShowCoin' and method 'onClickCoin'");
        target.tvShowCoin = Utils.castView(view, R.id.txt_mine_shop, "field 'tvShowCoin'", TextView.class);
        txtMineShopView = view;
        // The debouncing listener drops a tap that follows another bound click before the next
        // frame, so a quick double tap opens the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCoin();
            }
        });
        // The local view variable is reused for each lookup; only the private fields keep the
        // views.
        view = Utils.findRequiredView(source, R.id.txt_mine_recharge, "field 'tvShowDiamond' and method 'onClickDiamond'");
        target.tvShowDiamond = Utils.castView(view, R.id.txt_mine_recharge, "field 'tvShowDiamond'", TextView.class);
        txtMineRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDiamond();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_personal_thread, "method 'onClickThreadList'");
        llPersonalThreadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickThreadList();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_personal_fans, "method 'onClickFans'");
        llPersonalFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFans();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_personal_attention, "method 'onClickAttention'");
        llPersonalAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAttention();
            }
        });
        // Second source for onClickCoin, alongside txt_mine_shop.
        view = Utils.findRequiredView(source, R.id.btn_mine_shop, "method 'onClickCoin'");
        btnMineShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCoin();
            }
        });
        // Second source for onClickDiamond, alongside txt_mine_recharge.
        view = Utils.findRequiredView(source, R.id.btn_mine_recharge, "method 'onClickDiamond'");
        btnMineRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDiamond();
            }
        });
    }

    @Override
    public void unbind() {
        MineMidView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so re-entry fails fast instead of clearing
        // twice.
        this.target = null;

        target.tvPersonalThread = null;
        target.tvPersonalFans = null;
        target.tvPersonalZan = null;
        target.tvPersonalAttention = null;
        target.tvShowCoin = null;
        target.tvShowDiamond = null;

        // Removing listeners stops these views from calling back into the released target.
        txtMineShopView.setOnClickListener(null);
        txtMineShopView = null;
        txtMineRechargeView.setOnClickListener(null);
        txtMineRechargeView = null;
        llPersonalThreadView.setOnClickListener(null);
        llPersonalThreadView = null;
        llPersonalFansView.setOnClickListener(null);
        llPersonalFansView = null;
        llPersonalAttentionView.setOnClickListener(null);
        llPersonalAttentionView = null;
        btnMineShopView.setOnClickListener(null);
        btnMineShopView = null;
        btnMineRechargeView.setOnClickListener(null);
        btnMineRechargeView = null;
    }
}
