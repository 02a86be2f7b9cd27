/*
 * Binds MineFragment's layout. The constructor fills each target field from source and fails at
 * once on a missing id or a wrong type. It also sets debounced click listeners on the data row and
 * the settings row, which forward to target.onViewClicked. unbind nulls every field, removes both
 * listeners and clears target, so a second call throws.
 */
package com.pelvonia.amino.mine.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.star.RoundImageView;
import com.pelvonia.amino.star.SexTagView;
import com.ixvivo.starstar.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    protected T target;

    /**
     * Kept separately so unbind can detach the click listeners, which capture the fragment.
     */
    private View viewLlMyData;

    private View viewRlSetting;

    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        View view;
        // A single lookup feeds both the field and the listener; the string names both, for the
        // error raised when the view is absent.
        view = Utils.findRequiredView(source, R.id.ll_my_data, "field 'llMyData' and method 'onViewClicked'");
        target.llMyData = Utils.castView(view, R.id.ll_my_data, "field 'llMyData'", LinearLayout.class);
        viewLlMyData = view;
        // Collapses rapid repeated taps into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
        target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
        viewRlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.pullZoomView = Utils.findRequiredViewAsType(source, R.id.pull_zoom_view, "field 'pullZoomView'", FlexibleLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", RoundImageView.class);
        target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'sexView'", SexTagView.class);
    }

    /**
     * Callable once; later calls throw. Fields are nulled before the listeners are detached, and
     * target is cleared last to mark the binding as done.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.llMyData = null;
        target.rlSetting = null;
        target.ivTop = null;
        target.rlTop = null;
        target.pullZoomView = null;
        target.scrollView = null;
        target.ivAvater = null;
        target.sexView = null;

        viewLlMyData.setOnClickListener(null);
        viewLlMyData = null;
        viewRlSetting.setOnClickListener(null);
        viewRlSetting = null;

        this.target = null;
    }
}
