/*
 * Hosts the phone login screen. PhoneLoginView supplies the UI, and PhoneLoginViewModel emits
 * finish requests that the activity observes. The FROM_PHONE_LOGIN extra is kept in fromPage and
 * also given to the view. When it equals LOGIN_PHONE_BIND, the view model is set up for binding,
 * and leaving with back posts LoginPhoneBindEvent(false) on EventBus. Slide transitions are
 * applied on entry and on every finish.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView;
import com.quavatro.cyvozo.business.login.viewmodel.PhoneLoginViewModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import com.galleza.common.ui.app.annotation.Immerse;

import de.greenrobot.event.EventBus;

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class PhoneLoginActivity extends CyvoZoBaseActivity {
    public PhoneLoginView loginView;
    public String fromPage = "";

    public PhoneLoginViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate, so the opening transition uses these animations.
        enterAnimation();

        setContentView(R.layout.aq);

        // May be null when the extra is absent; the comparisons put the constant first, so a null
        // fromPage simply counts as not binding.
        fromPage = getIntent().getStringExtra("FROM_PHONE_LOGIN");

        viewModel = ViewModelProviders.of(this).get(PhoneLoginViewModel.class);
        // Only a true emission closes the screen; false leaves it open.
        viewModel.getFinishEvent().observe(this, needToFinish->{
           finishIfConfirmed(needToFinish);
        });

        if("LOGIN_PHONE_BIND".equals(fromPage)){
            viewModel.initPhoneBind(this);
        }

        loginView = this.findViewById(R.id.layout_phone_view);
        loginView.fromPage = fromPage;
        loginView.onViewHidden();
    }

    private void finishIfConfirmed(Boolean needToFinish) {
        // The Boolean is unboxed here, so each emitted value must be non-null.
        if(needToFinish){
            finish();
        }
    }


    @Override
    public void onDestroy() {
        // The view is torn down before the base activity's own destruction runs.
        loginView.onViewDestroy();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        if("LOGIN_PHONE_BIND".equals(fromPage)){
            // The bind event is posted before super.onBackPressed, so the failure is signalled
            // before the activity starts closing.
            EventBus.getDefault().post(new LoginPhoneBindEvent(false));
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The exit animation runs after super.finish on every finish, including one requested by
        // the view model.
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
