/*
 * Hosts the phone verification screen in a PhoneVerifyView. It passes the relieve_uid extra (0
 * when absent) to the view, and uses the same entry and exit slide transitions as phone login.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.ui.view.PhoneVerifyView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class PhoneVerifyActivity extends CyvoZoBaseActivity {
    public PhoneVerifyView verifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();

        setContentView(R.layout.ar);

        verifyView = this.findViewById(R.id.layout_phone_view);
        verifyView.onViewHidden();


        Intent intent = getIntent();
        // With no intent, setRelieveUid is not called at all.
        if(intent != null) {
            int relieveUid = intent.getIntExtra("relieve_uid", 0);
            verifyView.setRelieveUid(relieveUid);
        }


    }

    @Override
    public void onDestroy() {
        // The view is destroyed before the base activity's teardown.
        verifyView.onViewDestroy();
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        exitAnimation();
    }

    public final void enterAnimation() {
        overridePendingTransition(R.anim.az, R.anim.ae);
    }

    public final void exitAnimation() {
        overridePendingTransition(R.anim.ae, R.anim.b0);
    }


}
