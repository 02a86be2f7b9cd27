/*
 * Wires SettingLogoutActivity to its layout by looking up each bound view under a root view and
 * storing it in the activity's fields. The back button, agreement box and start button also get
 * debouncing click listeners that all call the activity's single onClick. The three clickable
 * views are kept here so that unbind can remove their listeners before it clears the activity
 * fields and the target.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.luck.picture.lib.R;

public class SettingLogoutActivity_ViewBinding extends BaseViewModelActivity_ViewBinding
{
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SettingLogoutActivity target;

    private View btnPageBackView;
    private View ivBlueBoxView;
    private View tvStartCheckView;

    public SettingLogoutActivity_ViewBinding(SettingLogoutActivity target)
    {
        // Uses the window's decor view as the root, so every bound id must be found somewhere in
        // the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public SettingLogoutActivity_ViewBinding(SettingLogoutActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when the id is missing
        // or the view has the wrong type.
        target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The lookup and cast are split so the raw view can both fill the field and receive the
        // click listener.
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
        target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
        btnPageBackView = view;
        // DebouncingOnClickListener drops a repeated click that comes in before the earlier one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.iv_blue_box, "field 'ivBlueBox' and method 'onClick'");
        target.ivBlueBox = Utils.castView(view, com.ixvivo.starstar.R.id.iv_blue_box, "field 'ivBlueBox'", ImageView.class);
        ivBlueBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.tv_start_check, "field 'tvStartCheck' and method 'onClick'");
        target.tvStartCheck = Utils.castView(view, com.ixvivo.starstar.R.id.tv_start_check, "field 'tvStartCheck'", TextView.class);
        tvStartCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // The WebView gets no listener, so unbind only clears its field.
        target.logoutWebview = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.logout_webview, "field 'logoutWebview'", WebView.class);
    }

    @Override
    public void unbind()
    {
        SettingLogoutActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views.
        target.tvPageTitle = null;
        target.toolbar = null;
        target.btnPageBack = null;
        target.ivBlueBox = null;
        target.tvStartCheck = null;
        target.logoutWebview = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        btnPageBackView.setOnClickListener(null);
        btnPageBackView = null;
        ivBlueBoxView.setOnClickListener(null);
        ivBlueBoxView = null;
        tvStartCheckView.setOnClickListener(null);
        tvStartCheckView = null;

        // The superclass unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
