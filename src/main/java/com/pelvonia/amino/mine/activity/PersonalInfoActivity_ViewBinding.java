/*
 * Wires PersonalInfoActivity to its layout. The constructor looks up each required view in source,
 * casts it into the matching target field, and gives the head image, edit icon and back button a
 * debounced click listener that forwards to target.onViewClicked. unbind reverses this: it nulls
 * the fields, detaches those three listeners and clears target, so a second unbind call throws.
 * The constructor must run on the UI thread after the layout exists, since any missing id or wrong
 * view type fails right away.
 */
package com.pelvonia.amino.mine.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.star.SexTagView;
import com.ixvivo.starstar.R;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners even after the
     * target fields are nulled.
     */
    private View viewIvHead;

    private View viewIvEdit;

    private View viewIvBack;

    @UiThread
    public PersonalInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
        View view;
        // One lookup serves both the field and the click binding; the description string names
        // both, for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        viewIvHead = view;
        // Debouncing drops a click that follows another before clicks are re-enabled, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        viewIvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This id comes from the picture library's R class, so the layout's list must use that id
        // rather than one from the app's own R.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        target.tvEditIcon = Utils.findRequiredViewAsType(source, R.id.tv_edit_icon, "field 'tvEditIcon'", TextView.class);
        target.tvModifyCover = Utils.findRequiredViewAsType(source, R.id.tv_modify_cover, "field 'tvModifyCover'", TextView.class);
        target.pullZoomView = Utils.findRequiredViewAsType(source, R.id.pull_zoom_view, "field 'pullZoomView'", FlexibleLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.tvTopSign = Utils.findRequiredViewAsType(source, R.id.tv_top_sign, "field 'tvTopSign'", TextView.class);
        target.rlTopPersonal = Utils.findRequiredViewAsType(source, R.id.rl_top_personal, "field 'rlTopPersonal'", RelativeLayout.class);
        target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rlEmptyView'", RelativeLayout.class);
        target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'sexView'", SexTagView.class);
    }

    /**
     * Throws if the bindings were already cleared; after it returns, every bound field is null and
     * the activity must not touch them.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHeadBg = null;
        target.ivHead = null;
        target.ivEdit = null;
        target.recyclerView = null;
        target.rlHead = null;
        target.tvEditIcon = null;
        target.tvModifyCover = null;
        target.pullZoomView = null;
        target.scrollView = null;
        target.tvTopName = null;
        target.tvTopSign = null;
        target.rlTopPersonal = null;
        target.rlEmptyView = null;
        target.flHead = null;
        target.ivBack = null;
        target.sexView = null;

        // Listeners are removed before the references are dropped, because each listener captures
        // the activity.
        viewIvHead.setOnClickListener(null);
        viewIvHead = null;
        viewIvEdit.setOnClickListener(null);
        viewIvEdit = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
