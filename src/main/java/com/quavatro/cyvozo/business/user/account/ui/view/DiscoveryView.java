/*
 * A settings page with two toggles: one shows and writes the host switch held by ChannelManager,
 * the other writes a static flag. The layout is inflated and wired in onViewHidden, and the title
 * bar's back action finishes the hosting activity.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.base.AppContext;
import app.startup.ChannelManager;

public class DiscoveryView extends CyvoZoBaseView implements CompoundButton.OnCheckedChangeListener {
    private GlobalTitleBar titleBar;
    /**
     * Because it is static, the value is shared by every instance and lasts for the process. It
     * starts true and, within this class, only the toggle below changes it.
     */
    public static boolean dokitEnabled = true;

    public DiscoveryView(Context context) {
        super(context);
    }
    public DiscoveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onViewHidden() {
        this.setContentView(R.layout.u6);

        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.a4_));
        titleBar.setStyle(0);
        titleBar.setOnClick(() -> DiscoveryView.this.closeActivity());

        ToggleButton giftToggleBtn = (ToggleButton) findViewById(R.id.togglebtn_gift_switch);
        // The checked state is set before the listener is attached, so showing the current value
        // does not write it back.
        giftToggleBtn.setChecked(ChannelManager.isHostSwitchEnabled());
        giftToggleBtn.setOnCheckedChangeListener(this);

        ToggleButton dokitToggleBtn = (ToggleButton) findViewById(R.id.togglebtn_dokit_switch);
        dokitToggleBtn.setChecked(dokitEnabled);
        dokitToggleBtn.setOnCheckedChangeListener(this);

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both toggles share this listener and are told apart by view id.
        switch (buttonView.getId()) {
            case R.id.togglebtn_gift_switch:
                ChannelManager.setHostSwitch(isChecked);
                break;
            case R.id.togglebtn_dokit_switch:
                dokitEnabled = isChecked;
                break;
        }
    }

    /**
     * Throws ClassCastException if the view's context is not a CyvoZoBaseActivity.
     */
    private void closeActivity() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

}
