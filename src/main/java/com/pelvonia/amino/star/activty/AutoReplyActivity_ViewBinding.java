/*
 * Binds AutoReplyActivity's annotated fields and click handler to views found under a root view,
 * and undoes that binding. Each required view is looked up, cast and stored on the activity, and
 * the clickable ones get a debouncing listener that forwards to onViewClicked. The clickable views
 * are also kept here so unbind can remove their listeners after clearing the activity's fields.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class AutoReplyActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
    private AutoReplyActivity target;

    /**
     * Held only so unbind can detach the listeners set in the constructor.
     */
    private View btnPageBackView;
    private View etSignView;
    private View btnPageRightView;

    public AutoReplyActivity_ViewBinding(AutoReplyActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AutoReplyActivity_ViewBinding(final AutoReplyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing, and castView does
        // the same if the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
        target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
        btnPageBackView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This id is resolved through the picture library's R class, while the other ids in this
        // constructor come from the app's R.
        target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.et_sign, "field 'etSign' and method 'onViewClicked'");
        target.etSign = Utils.castView(view, R.id.et_sign, "field 'etSign'", EditText.class);
        etSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_page_right, "field 'btnPageRight' and method 'onViewClicked'");
        target.btnPageRight = Utils.castView(view, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
        btnPageRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AutoReplyActivity target = this.target;
        // Calling unbind a second time fails here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPageBack = null;
        target.toolbar = null;
        target.etSign = null;
        target.tvTextCount = null;
        target.btnPageRight = null;
        target.tvPageTitle = null;

        btnPageBackView.setOnClickListener(null);
        btnPageBackView = null;
        etSignView.setOnClickListener(null);
        etSignView = null;
        btnPageRightView.setOnClickListener(null);
        btnPageRightView = null;

        // The base binding is released last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
