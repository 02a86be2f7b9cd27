/*
 * Connects ThreadPostSuccessView to its layout through ButterKnife: the constructor looks up the
 * experience text view and attaches a debounced click listener to each of eight views that calls
 * the matching handler, keeping every clicked view in a field. unbind reverses this, removing the
 * listeners and dropping the references. The one-argument constructor uses the view itself as the
 * search root, since the layout is inflated into it.
 */
package com.pelvonia.amino.star.ui.threaddetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class ThreadPostSuccessView_ViewBinding implements Unbinder {
    private ThreadPostSuccessView target;

    /**
     * Each view field holds one clicked view so unbind can detach its listener; they stay set
     * until unbind.
     */
    private View view7f090937;

    private View view7f090893;

    private View view7f090939;

    private View view7f09093a;

    private View view7f0909c6;

    private View view7f0909c7;

    private View view7f0909c8;

    private View view7f090a9b;

    public ThreadPostSuccessView_ViewBinding(ThreadPostSuccessView target) {
        this(target, target);
    }

    public ThreadPostSuccessView_ViewBinding(final ThreadPostSuccessView target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from source,
        // naming the field or method in the message, so a layout lacking any of these ids fails
        // here rather than on first click.
        target.tvExpAdd = Utils.findRequiredViewAsType(source, R.id.tv_post_success_exp_add, "field 'tvExpAdd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_post_success_sure, "method 'onClickSure'");
        view7f090937 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on this button
        // does not run onClickSure twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSure();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check_strategy, "method 'onClickStrategy'");
        view7f090893 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStrategy();
            }
        });
        // The five share buttons below each call a handler that passes its own index to share.
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClickQQ'");
        view7f090939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq_square, "method 'onClickSquare'");
        view7f09093a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSquare();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClickWeChatt'");
        view7f0909c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWeChatt();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_square, "method 'onClickWechatSquare'");
        view7f0909c7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechatSquare();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onClickWeibo'");
        view7f0909c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWeibo();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_star_thread, "method 'onClickViewStarThread'");
        view7f090a9b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewStarThread();
            }
        });
    }

    @Override
    public void unbind() {
        ThreadPostSuccessView target = this.target;
        // Throws on a second unbind because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed as well as references, since a listener left on a view would still
        // call the target's handlers if that view were clicked.
        target.tvExpAdd = null;

        view7f090937.setOnClickListener(null);
        view7f090937 = null;
        view7f090893.setOnClickListener(null);
        view7f090893 = null;
        view7f090939.setOnClickListener(null);
        view7f090939 = null;
        view7f09093a.setOnClickListener(null);
        view7f09093a = null;
        view7f0909c6.setOnClickListener(null);
        view7f0909c6 = null;
        view7f0909c7.setOnClickListener(null);
        view7f0909c7 = null;
        view7f0909c8.setOnClickListener(null);
        view7f0909c8 = null;
        view7f090a9b.setOnClickListener(null);
        view7f090a9b = null;
    }
}
