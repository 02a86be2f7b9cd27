/*
 * DialogFragment that asks for the SMS code during phone binding. Its arguments supply the country
 * code, the phone number and an optional star id. Once the view exists, it subscribes to
 * LoginViewModel, requests a code, starts a 60-second retry countdown and focuses the first digit
 * box. A completed code goes to bindPhone. When mBindPhone reports true, the fragment logs a
 * success event if a star id is set, shows BindPhoneFinishDialog with its own tag, and closes.
 * dismiss hides the keyboard and unbinds the views before the fragment is removed.
 */
package com.pelvonia.amino.star.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.ui.view.CountDownTextView;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.network.atom.PhoneUtil;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EnterVerifyDialog extends DialogFragment {
  @BindView(R.id.sms_code_layout) VerificationInputView smsCodeLayout;
  @BindView(R.id.tv_retry) CountDownTextView tvRetry;
  @BindView(R.id.ll_content) RelativeLayout llContent;
  @BindView(R.id.ib_close) ImageButton ibClose;
  /**
   * Set in onCreateView and released in dismiss.
   */
  private Unbinder bind;
  private String countryCode;
  private String phone;
  /**
   * Used only to tag analytics events, which are skipped when this is empty.
   */
  private String mStarId;

  private LoginViewModel loginViewModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.view_enter_verify, container, false);
    // Binding here, before onViewCreated calls initData, means every bound view is set by the time
    // initData runs.
    bind = ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
  }

  /**
   * The values travel in the arguments bundle, so they survive re-creation of the fragment; an
   * instance without arguments makes initData return early.
   */
  public static EnterVerifyDialog newInstance(String code, String phoneNum, String starId) {
    Bundle args = new Bundle();
    args.putString(KEY_COUNTRY_CODE, code);
    args.putString(KEY_PHONE_NUM, phoneNum);
    args.putString(KEY_STAR_ID, starId);
    EnterVerifyDialog enterVerifyDialog = new EnterVerifyDialog();
    enterVerifyDialog.setArguments(args);
    return enterVerifyDialog;
  }

  private void initData() {
    // When the fragment is not attached or has no arguments, setup is skipped entirely, so no
    // request or countdown starts.
    if (!isAdded()) {
      return;
    }
    if (getArguments() == null) {
      return;
    }
    countryCode = getArguments().getString(KEY_COUNTRY_CODE);
    phone = getArguments().getString(KEY_PHONE_NUM);
    mStarId = getArguments().getString(KEY_STAR_ID);

    // Subscribing first creates loginViewModel before reqSmsCode uses it; in the reverse order
    // reqSmsCode would find the field still null.
    setupSubscribes();
    reqSmsCode();
    tvRetry.setDialog(true);
    // The countdown runs for 60 seconds and is restarted when the retry label is tapped.
    tvRetry.setTime(60);
    tvRetry.startTimer();
    smsCodeLayout.setChildInputType(InputType.TYPE_CLASS_NUMBER);
    smsCodeLayout.setListener(new VerificationInputView.Listener() {
      @Override
      public void onChange(String[] verifyStrings) {
      }

      @Override
      public void onComplete(String str) {
        // Called once every digit box is filled, with the joined code.
        verifyLogin(str);
      }
    });

    // The keyboard is opened 200 ms later; the null check covers the case where dismiss has
    // unbound the views in the meantime.
    ThreadPoolManager.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (smsCodeLayout == null) {
          return;
        }
        List<EditText> editTextList = smsCodeLayout.getEditTextList();
        showInputMethod(editTextList.get(0));
      }
    }, 200);
  }

  private void showInputMethod(View view) {
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flag 0 asks for the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED.
    inputManager.showSoftInput(view, 0);
  }

  private void verifyLogin(String str) {
    if (TextUtils.isEmpty(str)) {
      HqToastUtils.showToast("请输入验证码");
      return;
    }
    // The code is sent as an int, so for example "012345" is sent as 12345; the boxes accept
    // numbers only through TYPE_CLASS_NUMBER.
    loginViewModel.bindPhone(phone, Integer.valueOf(str), 0, "", "");
  }

  private static final String KEY_COUNTRY_CODE = "countryCode";
  private static final String KEY_PHONE_NUM = "phone";
  private static final String KEY_STAR_ID = "starId";

  @Override
  public void dismiss() {
    // The keyboard is closed first, while the activity and context are still reachable.
    if (KeyboardHelper.isSoftShowing(getActivity())) {
      KeyboardHelper.closeKeybord(getContext());
    }
    // Unbinding nulls the bound views, which the delayed focus task checks before using them.
    if (bind != null) {
      bind.unbind();
    }
    super.dismiss();
  }

  private void setupSubscribes() {
    loginViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(LoginViewModel.class);
    // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
    // destroyed.
    loginViewModel.mBindPhone.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
        // A false result does nothing and leaves the dialog open for another attempt.
        if (aBoolean) {
          //绑定手机成功
          if (!TextUtils.isEmpty(mStarId)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("star_id", mStarId);
            TrackerUtility.leaveTrace(getActivity(), "BindingPhoneSuccessAlert", "BindingPhoneSuccessAlert", param);
            HashMap<String, String> commParam = new HashMap<>();
            commParam.put("starId", mStarId);
            MobclickAgent.onEvent(getActivity(), "BindingPhoneSuccessAlert", commParam);
          }
          // Passing this fragment's tag lets the finish dialog's success event name the caller
          // that started the binding.
          BindPhoneFinishDialog phoneFinishDialog = new BindPhoneFinishDialog(getActivity(), getTag());
          phoneFinishDialog.show();
          dismiss();
        }
      }
    });
    // A null result shows nothing; any non-null result shows a confirmation toast.
    loginViewModel.mGetSmsCode.observe(this, baseModel -> {
      if (baseModel != null) {
        HqToastUtils.showToast("验证码发送成功");
      }
    });
  }

  @OnClick({R.id.ib_close, R.id.tv_retry, R.id.ll_content})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ib_close:
        dismiss();
        break;
      case R.id.sms_code_layout:
        List<EditText> editTextList = smsCodeLayout.getEditTextList();
        showInputMethod(editTextList.get(0));
        break;
      case R.id.tv_retry:
        // Tapping retry restarts the countdown and requests a new code.
        tvRetry.startTimer();
        reqSmsCode();
        break;
    }
  }

  private void reqSmsCode() {
    // The sign is an MD5 over the phone number, the current epoch milliseconds, the licence id,
    // the client version and a device value, joined in that order; the same time string is sent
    // alongside it.
    Date longDate = new Date();
    String time = Long.toString(longDate.getTime());
    String sign = MD5UtilsCompat.encode(
        phone + time + AminoConfig.getLicenceId() + AminoConfig.getClientVersion() + PhoneUtil.getDevi(false));
    loginViewModel.getSmsCode(phone, countryCode, sign, time);
  }
}
