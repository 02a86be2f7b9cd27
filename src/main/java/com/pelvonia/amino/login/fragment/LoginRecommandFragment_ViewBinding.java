/*
 * Connects the fragment's view fields to the inflated layout and sends finish-button clicks to its
 * onClick through a debouncing listener. The constructor fails if a required view is missing.
 * unbind clears the fields and the listener.
 */
package com.pelvonia.amino.login.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class LoginRecommandFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
    private LoginRecommandFragment target;

    private View tvFinishRecommendView;

    public LoginRecommandFragment_ViewBinding(final LoginRecommandFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_finish_recommend, "field 'tvFinishRecommend' and method 'onClick'");
        target.tvFinishRecommend = Utils.castView(view, R.id.tv_finish_recommend, "field 'tvFinishRecommend'", TextView.class);
        // Kept so unbind can remove the listener from the same view.
        tvFinishRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LoginRecommandFragment target = this.target;
        // target doubles as the bound-state flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFinishRecommend = null;
        target.recycle = null;

        tvFinishRecommendView.setOnClickListener(null);
        tvFinishRecommendView = null;

        super.unbind();
    }
}
