/*
 * Full-screen dialog fragment that asks for a phone number to bind to an account. Arguments from
 * newInstance pick the background and supply the star id used for analytics and verification. When
 * the view is created it initializes OnePassHelper, subscribes to LoginViewModel's bind result and
 * loads the country-code picker from an asset. Pressing login either requests a one-pass token and
 * binds through the view model when mobile data is on, or hands off to EnterVerifyDialog. A
 * successful bind replaces this dialog with BindPhoneFinishDialog, and failures fall back to
 * EnterVerifyDialog.
 */
package com.pelvonia.amino.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.ui.view.PhoneEditText;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.login.model.CountryInfoList;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.login.viewmodel.PhoneLoginDialog;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.TrackerUtility;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixvivo.starstar.R;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import app.base.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录
 */
public class BindPhoneDialog extends DialogFragment implements TextWatcher {
    /**
     * ButterKnife binding created in onCreateView and released in dismiss.
     */
    private Unbinder bind;
    private static final String CUSTOM_ID = "YOUR_ONEPASS_CUSTOM_ID";
    @BindView(R.id.et_phone_num)
    PhoneEditText etPhoneNum;
    @BindView(R.id.bt_phone_login)
    TextView btPhoneLogin;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.tv_country_code_dialog)
    TextView tvCountryCode;
    @BindView(R.id.ib_close)
    ImageButton ibClose;

    private LoginViewModel loginViewModel;
    private PhoneLoginDialog phoneLoginDialog;
    private OptionsPickerView<String> countryOptions;
    //地区选择
    private List<String> countryItems1 = new ArrayList<>();
    /**
     * Kept parallel with countryItems1: index i there is a region name, and index i here is a
     * one-element list holding its dial code, so the picker's first option index selects both.
     */
    private List<List<String>> countryItems2 = new ArrayList<>();
    /**
     * mStarId comes from the arguments, while mCountryCode and mPhone are captured at login time
     * and passed on to EnterVerifyDialog.
     */
    private String mStarId;
    private String mCountryCode;
    private String mPhone;

    /**
     * Asset stream for zh_code.json, opened and closed inside setCountryPicker.
     */
    private InputStream is;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_bind_phone, container, false);
        // A transparent background, zero decor padding and MATCH_PARENT width and height let the
        // inflated layout cover the whole screen and draw its own backdrop.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        // Fields annotated with BindView are usable only after this bind; initData runs later in
        // onViewCreated and relies on them.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }


    /**
     * Arguments survive fragment re-creation; without bgText the flag reads false in initData, so
     * the regular background is used.
     */
    public static BindPhoneDialog newInstance(String starId) {

        Bundle args = new Bundle();
        args.putString("starId", starId);
        BindPhoneDialog fragment = new BindPhoneDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Passing isBgEmpty as true selects the bind_phone_bg_empty background.
     */
    public static BindPhoneDialog newInstance(String starId, boolean isBgEmpty) {
        Bundle args = new Bundle();
        args.putString("starId", starId);
        args.putBoolean("bgText", isBgEmpty);
        BindPhoneDialog fragment = new BindPhoneDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private void initData() {
        // Skips setup when the fragment is not attached, since later steps use getActivity() and
        // resources.
        if (!isAdded()) {
            return;
        }

        // The star id and the background choice come only from arguments; with no arguments
        // mStarId stays null and neither analytics event is sent.
        if (getArguments() != null) {
            mStarId = getArguments().getString("starId");

            if (getArguments().getBoolean("bgText")) {
                llBackground.setBackground(getResources().getDrawable(R.drawable.bind_phone_bg_empty));
            } else {
                llBackground.setBackground(getResources().getDrawable(R.drawable.bind_phone_bg));
            }

            //growingIo
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("star_id", mStarId);
            // The same star id is reported through TrackerUtility and MobclickAgent under the
            // event name BindingPhoneAlert.
            TrackerUtility.leaveTrace(getActivity(), "BindingPhoneAlert", "BindingPhoneAlert", hashMap);

            //友盟
            Map<String, String> map = new HashMap<>();
            map.put("starId", mStarId);
            MobclickAgent.onEvent(getActivity(), "BindingPhoneAlert", map);

        }


        // OnePassHelper is initialized before any getToken call, and setupSubscribes creates
        // loginViewModel, which the token callback later uses for bindPhone.
        OnePassHelper.with().init(getActivity());
        setupSubscribes();
        setCountryPicker();//国家区号picker
        // The clear icon is hidden, this fragment listens to text changes to recolor the login
        // button, and the keyboard opens on the phone field.
        etPhoneNum.setShowClear(false, 0);
        etPhoneNum.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(getContext(), etPhoneNum);


        //打开国家选择框
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker appears. countryOptions stays null when
                // the asset yields no countries, and in that case the click does nothing.
                VdsAgent.onClick(this, v);
                KeyboardHelper.hideSoftInput(getActivity());
                if (countryOptions != null) {
                    countryOptions.show();
                }
            }
        });
    }


    /**
     * Reads zh_code.json in a single available()-sized read, decodes it as UTF-8 and parses it
     * with Jsons into CountryInfoList entries.
     */
    private void setCountryPicker() {

        AssetManager assetManager = getActivity().getAssets();
        //通过管理器打开文件并读取
        try {
            is = assetManager.open("zh_code.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = null;
        try {
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            result = new String(buffer, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(is);
        }
        //解析数据
        List<CountryInfoList> list = Jsons.parseJson2List(result, CountryInfoList.class);

        //赋值显示区域
        if (!CollectionUtils.isEmpty(list)) {
            for (CountryInfoList countryInfoList : list) {
                for (CountryInfoList.RegionsBean regionsBean : countryInfoList.getRegions()) {
                    countryItems1.add(regionsBean.getName());  //获取国家数据
                    ArrayList<String> tmp = new ArrayList<>();
                    tmp.add(regionsBean.getDial_code());
                    countryItems2.add(tmp);   //获取电话区号数据
                }
            }
            // The picker preselects the second-to-last region, e.g. index 198 of 200 entries, and
            // is attached to llContent so it draws inside this dialog.
            countryOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Each second-level list holds one element, so options2 is 0 and this shows
                    // the dial code of the selected region.
                    tvCountryCode.setText(countryItems2.get(options1).get(options2));
                }
            })
                    .setBgColor(getResources().getColor(R.color.white))
                    .setLabels("", "", "")//设置选择的三级单位
                    .setSelectOptions(countryItems1.size() - 2, 0)
                    .setDecorView(llContent).build();
            // Links the two lists so that choosing a region fills the second column with its dial
            // code.
            countryOptions.setPicker(countryItems1, countryItems2);

        }

    }


    @Override
    public void dismiss() {
        // The keyboard is closed and views are unbound before the base dismiss; after unbind the
        // BindView fields are cleared, so nothing should touch them once this has run.
        if (KeyboardHelper.isSoftShowing(getActivity())) {
            KeyboardHelper.closeKeybord(getContext());
        }
        if (bind != null) {
            bind.unbind();
        }

        super.dismiss();
    }


    @OnClick({R.id.ib_close, R.id.bt_phone_login, R.id.tv_country_code_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                dismiss();
                break;

            case R.id.bt_phone_login:
                KeyboardHelper.hideSoftInput(getActivity());
                // Phone and country code are captured from the form here; code verification later
                // receives these values.
                mPhone = etPhoneNum.getText().toString().trim();   //获取输入的电话号码
                mCountryCode = tvCountryCode.getText().toString();  //获取电话的区号


                // Fewer than 11 characters after trimming blocks the request with a toast; the
                // same threshold drives the button color in afterTextChanged.
                if (mPhone.length() < 11) {
                    HqToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // One-pass login is attempted only when mobile data reports as enabled. Otherwise,
                // or on a token failure, the user goes to code verification.
                if (haveIntent(getContext())) {//打开流量，进行一键登录
                    // The progress dialog stays up until the bind result arrives in
                    // setupSubscribes or the token request fails.
                    phoneLoginDialog = new PhoneLoginDialog(getActivity());
                    phoneLoginDialog.setCanceledOnTouchOutside(false);
                    phoneLoginDialog.show();
                    VdsAgent.showDialog((Dialog) phoneLoginDialog);
                    OnePassHelper.with().getToken(mPhone, CUSTOM_ID, new OnePassListener() {

                        @Override
                        public void onTokenSuccess(JSONObject jsonObject) {
                            // When the token JSON has content, its process_id and accesscode are
                            // passed with the phone to bindPhone, and the outcome returns through
                            // mBindPhone; a missing key is caught and printed.
                            if (!TextUtils.isEmpty(jsonObject.toString())) {
                                try {
                                    loginViewModel.bindPhone(mPhone, 0, 1, jsonObject.getString("process_id"), jsonObject.getString("accesscode"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onTokenFail(JSONObject jsonObject) {
                            // On token failure the progress dialog closes and the flow falls back
                            // to code verification.
                            phoneLoginDialog.dismiss();
                            startEnterVerifyDialog(mPhone);
                        }
                    });
                } else {
                    startEnterVerifyDialog(mPhone);
                }


                break;
            //选择国家
            case R.id.tv_country_code_dialog:

                // Country selection is handled by the listener set in initData, so this case does
                // nothing.
                break;
        }
    }

    private void setupSubscribes() {
        // The view model is scoped to this fragment, and the observer below follows the fragment's
        // lifecycle.
        loginViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(LoginViewModel.class);
        loginViewModel.mBindPhone.observe(this, success -> {
            if (phoneLoginDialog != null) {
                phoneLoginDialog.dismiss();
            }
            // A successful bind shows BindPhoneFinishDialog with this dialog's tag and closes this
            // one. A failure falls back to code verification with the last entered phone.
            if (success) {
                new BindPhoneFinishDialog(getActivity(), getTag()).show();
                this.dismiss();
            } else {
                startEnterVerifyDialog(mPhone);
            }

        });
    }


    private void startEnterVerifyDialog(String mPhone) {
        // The verification dialog receives the country code, phone and star id and is shown under
        // this fragment's tag in the same FragmentManager; this dialog then closes.
        EnterVerifyDialog enterVerifyDialog = EnterVerifyDialog.newInstance(mCountryCode, mPhone, mStarId) ;
        FragmentManager fragmentManager = getFragmentManager();
        String tag = getTag();
        enterVerifyDialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(enterVerifyDialog, fragmentManager, tag);
        this.dismiss();
    }


    /**
     * 是否有数据流量
     */
    public static boolean haveIntent(Context context) {
        // Reads the hidden getMobileDataEnabled method through reflection. Any failure, such as
        // the method being absent, leaves the result false, and one-pass login is then skipped.
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // At 11 or more trimmed characters the button text turns yellow, and below that gray,
        // matching the length check in onViewClicked.
        if (editable.toString().trim().length() < 11) {
            btPhoneLogin.setTextColor(getResources().getColor(R.color.gray_765A58));
        } else {
            btPhoneLogin.setTextColor(getResources().getColor(R.color.yellow_f8d558));
        }
    }

}
