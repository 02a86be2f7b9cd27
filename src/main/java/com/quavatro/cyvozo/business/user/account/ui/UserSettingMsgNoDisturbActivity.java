package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.push.InkePushManage;

/**
 * Opened from the settings' push management entry: hands over to the system's notification
 * switch for this app and closes.
 */
public class UserSettingMsgNoDisturbActivity extends CyvoZoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InkePushManage.openPushSwitch(this);
        finish();
    }
}
