/*
 * Hosts the charge screen by reading the enter type, charge type and option extras from the
 * launching intent and opening a ChargeView. It then wires a new repository and a presenter to
 * that view. Activity results are forwarded to the view, and destroying the activity calls
 * relaunchApp.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quavatro.cyvozo.business.commercial.pay.ui.view.ChargeView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import pay.repository.PayRepositoryImpl;
import pay.presenter2.DiamondPresenter;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(translucentStatus = true,fitSystemWindows = true,darkStatusBar = true)
public class ChargeActivity extends OnePageSwipebackActivity {

    public PayRepositoryImpl model = null;
    public DiamondPresenter presenter = null;
    public ChargeView chargeView = null;

    @Override
    public void configSwipeBack() {
        String enterType = getIntent().getStringExtra("enter_type");
        String chargeType = getIntent().getStringExtra("charge_type");

        ViewParam param = new ViewParam();
        param.data = enterType;
        param.type = chargeType;

        openView(ChargeView.class, param);

        model = new PayRepositoryImpl();
        // The cast already throws for a view of any other type, so this test stops only on null;
        // chargeView is then null, no presenter is built and the option extra is not read, which
        // is why onActivityResult checks chargeView.
        if (!((this.chargeView = (ChargeView) getCurrentView()) instanceof ChargeView))
            return;

        // The option extra goes into the repository before the presenter is built from it.
        model.extraOption = getIntent().getStringExtra("option");
        presenter = new DiamondPresenter(this, chargeView, model);
        chargeView.setPresenter(this.presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chargeView == null)
            return;

        chargeView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.relaunchApp(this);
    }
}
