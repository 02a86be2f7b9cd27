/*
 * Wires SettingSafeActivity to its layout by looking up each bound view under a root view and
 * storing it in the activity's fields. The back button and the four setting rows also get
 * debouncing click listeners that all call the activity's single onClick. Those five clickable
 * views are kept in fields here so that unbind can remove their listeners. unbind then clears the
 * activity's fields and the target.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.luck.picture.lib.R;

public class SettingSafeActivity_ViewBinding extends BaseViewModelActivity_ViewBinding
{
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SettingSafeActivity target;

    /**
     * The raw clicked views kept only so that unbind can remove their listeners.
     */
    private View btnPageBackView;
    private View logoutView;
    private View accountSafeView;
    private View autoExchangeSwitchView;
    private View teenModelSwitchView;

    public SettingSafeActivity_ViewBinding(SettingSafeActivity target)
    {
        // The window's decor view is the root, so each bound id must be found somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public SettingSafeActivity_ViewBinding(SettingSafeActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when the id is missing
        // or the view has the wrong type.
        target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The lookup and cast are split so the same view both fills the field and holds the
        // listener.
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
        target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
        btnPageBackView = view;
        // DebouncingOnClickListener drops a repeated click that comes in before the earlier one
        // has been handled, so a fast double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // Each setting row follows the same steps: find the view, cast it to SettingItemView, keep
        // it, and route its clicks to onClick.
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_logout, "field 'sivLogout' and method 'onClick'");
        target.sivLogout = Utils.castView(view, com.ixvivo.starstar.R.id.siv_logout, "field 'sivLogout'", SettingItemView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_account_safe, "field 'sivAccountSafe' and method 'onClick'");
        target.sivAccountSafe = Utils.castView(view, com.ixvivo.starstar.R.id.siv_account_safe, "field 'sivAccountSafe'", SettingItemView.class);
        accountSafeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_auto_exchange_switch, "field 'sivAutoExchangeSwitch' and method 'onClick'");
        target.sivAutoExchangeSwitch = Utils.castView(view, com.ixvivo.starstar.R.id.siv_auto_exchange_switch, "field 'sivAutoExchangeSwitch'", SettingItemView.class);
        autoExchangeSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // The teen-mode row is bound the same way; onClick tells the rows apart by view id.
        view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_teen_model_switch, "field 'sivTeenModelSwitch' and method 'onClick'");
        target.sivTeenModelSwitch = Utils.castView(view, com.ixvivo.starstar.R.id.siv_teen_model_switch, "field 'sivTeenModelSwitch'", SettingItemView.class);
        teenModelSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        SettingSafeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views.
        target.tvPageTitle = null;
        target.toolbar = null;
        target.btnPageBack = null;
        target.sivLogout = null;
        target.sivAccountSafe = null;
        target.sivAutoExchangeSwitch = null;
        target.sivTeenModelSwitch = null;

        // Each kept view loses its listener and is then released, so no view can call into the
        // activity after unbinding.
        btnPageBackView.setOnClickListener(null);
        btnPageBackView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        accountSafeView.setOnClickListener(null);
        accountSafeView = null;
        autoExchangeSwitchView.setOnClickListener(null);
        autoExchangeSwitchView = null;
        teenModelSwitchView.setOnClickListener(null);
        teenModelSwitchView = null;

        // The superclass unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
