package com.pelvonia.amino.login.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;

/**
 * Phone number entry of the login flow. The number and its country code go on to
 * EnterVerifyCodeActivity, which asks for the SMS code and logs in, registers, or binds the phone
 * when "isNeedBind" is true (a QQ/WeChat login the server wants bound).
 */
public class PhoneLoginActivity extends BaseViewModelActivity<LoginViewModel> {

    /** "from" for EnterVerifyCodeActivity: 1 = opened from the login dialog over another page. */
    private int from;
    private String enterFrom;
    private boolean isNeedBind;

    private EditText etPhoneNum;
    private TextView tvCountryCode;

    /**
     * From LoginActivity: enterFrom is the page's source, needBind true after a third-party login
     * that must bind a phone.
     */
    public static void start(Context context, String enterFrom, boolean needBind) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("enterFrom", enterFrom);
        intent.putExtra("isNeedBind", needBind);
        context.startActivity(intent);
    }

    /**
     * From LoginDialog: from 1 keeps the pages beneath the login open after it succeeds.
     */
    public static void start(Context context, int from, String enterFrom) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("enterFrom", enterFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etPhoneNum = findViewById(R.id.et_phone_num);
        tvCountryCode = findViewById(R.id.tv_country_code_dialog);
        findViewById(R.id.btn_page_back).setOnClickListener(v -> finish());
        findViewById(R.id.bt_phone_login).setOnClickListener(this::onPhoneLoginClick);
    }

    @Override
    protected void initData() {
        super.initData();
        TrackerUtility.leaveTrace(this, "PhoneLogin");
        from = getIntent().getIntExtra("from", 0);
        enterFrom = getIntent().getStringExtra("enterFrom");
        isNeedBind = getIntent().getBooleanExtra("isNeedBind", false);
    }

    private void onPhoneLoginClick(View view) {
        String phone = etPhoneNum.getText().toString().trim();
        // The same check as the bind-phone dialog: fewer than 11 characters is not a number.
        if (phone.length() < 11) {
            HqToastUtils.showToast("请输入正确的手机号");
            return;
        }
        Intent intent = new Intent(this, EnterVerifyCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", tvCountryCode.getText().toString());
        intent.putExtra("isNeedBind", isNeedBind);
        intent.putExtra("from", from);
        intent.putExtra("enterFrom", enterFrom);
        startActivity(intent);
    }
}
