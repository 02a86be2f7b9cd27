/*
 * Binds FillDataActivity's fields to views found by id and routes taps on the back button, the
 * avatar, the finish button and the birthday field to onViewClicked through debouncing click
 * listeners. Most ids come from the app's R class; the toolbar id comes from the picture library's
 * R, matching the activity's @BindView. The constructor fills every field, and unbind clears
 * fields and listeners and may run only once.
 */
package com.pelvonia.amino.login.activty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseActivity_ViewBinding;
import com.pelvonia.amino.base.ui.view.PhoneEditText;
import com.luck.picture.lib.R;

public class FillDataActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FillDataActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners after the activity
     * fields have been nulled.
     */
    private View btnPageBackView;
    private View ivHeadIconView;
    private View tvFinishView;
    private View etBirthdayView;

    public FillDataActivity_ViewBinding(FillDataActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public FillDataActivity_ViewBinding(final FillDataActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // findRequiredView fails with this description text when the id is absent, so a layout
        // missing any of these views stops binding.
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
        target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
        btnPageBackView = view;
        // Debouncing ignores repeated taps that arrive too close together, which keeps a fast
        // double tap on finish from sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        // R in this file is the picture library's class imported above; every other id is written
        // out with the app's full package.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.iv_head_icon, "field 'ivHeadIcon' and method 'onViewClicked'");
        target.ivHeadIcon = Utils.castView(view, com.ixvivo.starstar.R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
        ivHeadIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.et_name, "field 'etName'", PhoneEditText.class);
        target.btWoman = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.bt_woman, "field 'btWoman'", Button.class);
        target.btMan = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.bt_man, "field 'btMan'", Button.class);
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view, com.ixvivo.starstar.R.id.tv_finish, "field 'tvFinish'", TextView.class);
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddIcon = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_add_icon, "field 'tvAddIcon'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.et_birthday, "field 'etBirthday' and method 'onViewClicked'");
        target.etBirthday = Utils.castView(view, com.ixvivo.starstar.R.id.et_birthday, "field 'etBirthday'", TextView.class);
        etBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a second unbind throw instead of clearing the fields twice.
        FillDataActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnPageBack = null;
        target.tvPageTitle = null;
        target.toolbar = null;
        target.ivHeadIcon = null;
        target.etName = null;
        target.btWoman = null;
        target.btMan = null;
        target.tvFinish = null;
        target.tvAddIcon = null;
        target.radioGroup = null;
        target.etBirthday = null;

        // The listener instances hold target, so removing them releases the activity from the
        // views.
        btnPageBackView.setOnClickListener(null);
        btnPageBackView = null;
        ivHeadIconView.setOnClickListener(null);
        ivHeadIconView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
        etBirthdayView.setOnClickListener(null);
        etBirthdayView = null;

        // Base-class bindings are released last.
        super.unbind();
    }
}
