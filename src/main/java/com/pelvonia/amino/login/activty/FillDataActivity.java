/*
 * Collects a new account's profile (avatar, nickname, gender and birthday), submits it, then
 * routes the user onward. Taps arrive in onViewClicked. The avatar tap opens a picture picker
 * whose result, in onActivityResult, is uploaded through SubmitPostUploadManager, and
 * fileUploadSuccess keeps the returned URL; the birthday tap opens a date picker. checkData guards
 * the submit tap and also sets the finish button's color through changeFinishButton, which runs
 * again after each input change. Submission goes through FillDataViewModel; the observers
 * registered in setupSubscribers save the user and call routeToMainPage, which may send a second
 * request whose reply the recommend-link observer handles.
 */
package com.pelvonia.amino.login.activty;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.ui.view.PhoneEditText;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.FirstLoginViewModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.FillDataViewModel;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.SubmitPostUploadManager;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.ShowPicUtils;
import com.pelvonia.amino.util.SoftKeyBroadManager;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Trackers;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarDataPageShow;
import com.umeng.analytics.MobclickAgent;

import imageloader.libin.com.images.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the text watcher for the nickname field and as the upload listener handed to uploadFile;
 * the keyboard-state callbacks do nothing.
 */
public class FillDataActivity extends BaseActivity implements TextWatcher, SubmitPostUploadManager.FileUploadListener, SoftKeyBroadManager.SoftKeyboardStateListener {
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_woman)
    Button btWoman;
    @BindView(R.id.bt_man)
    Button btMan;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.et_name)
    PhoneEditText etName;
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_add_icon)
    TextView tvAddIcon;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_birthday)
    TextView etBirthday;
    /**
     * Set only when an avatar upload succeeds; checkData refuses to submit until it is true.
     */
    private boolean hasHeadIcon;
    /**
     * Gender code sent on submit: 1 for the man button, 2 for the woman button, starting at 1
     * until the radio group reports a change.
     */
    int gender = 1;
    /**
     * Remote avatar URL read from the upload result map and passed unchanged to setUserInfo.
     */
    private String imgUrl;
    private FillDataViewModel fillDataViewModel;
    /**
     * Built on the first birthday tap and reused afterwards, so its date range is computed only
     * once.
     */
    TimePickerView pvTime;
    /**
     * Launch extra; the value 1 selects the guide-login branch in routeToMainPage.
     */
    private int from;
    private int registerRewardGold;
    /**
     * True only when the isFirstLogin extra equals 1; routeToMainPage clears it once the
     * recommend-link request is sent.
     */
    private boolean isFirstLogin;
    private FirstLoginViewModel firstLoginViewModel;
    /**
     * Last picker result, kept so fileUploadSuccess can rebuild the same path that was used as the
     * upload key.
     */
    private List<LocalMedia> selectList;

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.titleBar(com.luck.picture.lib.R.id.toolbar).init();
        toolbar.setBackgroundColor(getResources().getColor(R.color.green));
        btnPageBack.setImageResource(R.drawable.btn_back_w);
        etName.setShowClear(true, 1);
        etName.addTextChangedListener(this);
        // Reads the checked id from the group rather than from checkedId; any id other than the
        // two buttons leaves gender unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.bt_man:
                        gender = 1;
                        break;
                    case R.id.bt_woman:
                        gender = 2;
                        break;
                }
            }
        });
        // Paints the button in its inactive color at start, because no avatar has been uploaded
        // yet and checkData therefore fails.
        changeFinishButton();
        setupSubscribers();
        reportDataPageShow();
    }

    private void reportDataPageShow() {
        TrackStarDataPageShow trackDataPageShow = new TrackStarDataPageShow();
        Trackers.sendTrackData(trackDataPageShow);
    }

    /**
     * The range ends on the same day sixteen years before today and the wheel opens eighteen years
     * back: for a current year Y, month M and day D it starts at Y-18/M/D and cannot pass
     * Y-16/M/D. Calendar months are zero-based, so month 0 below is January.
     */
    private void selectBirthday() {
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(1950, 0, 1);
            Calendar today = Calendar.getInstance();
            selectedDate.set(today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            endDate.set(today.get(Calendar.YEAR) - 16, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // etBirthday is a TextView without the text watcher, so this callback writes the
            // yyyy-MM-dd string, stores it in preferences and then refreshes the button itself.
            pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(date.getTime());
                etBirthday.setText(dateString);
                StarPrefUtil.setUserBirthday(dateString);
                changeFinishButton();
            }).setDate(selectedDate).setRangDate(startDate, endDate).setLabel("年", "月", "日", "", "", "").build();
        }
        pvTime.show();
    }


    private void setupSubscribers() {
        // Both view models come from the same factory and are scoped to this activity; the
        // observers below follow its lifecycle.
        fillDataViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(FillDataActivity.this)).get(FillDataViewModel.class);
        firstLoginViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(FillDataActivity.this)).get(FirstLoginViewModel.class);
        // Handles the reply to setUserInfo. A non-null model is saved and the login hooks run
        // before routing; a null model or any thrown exception shows the failure toast.
        fillDataViewModel.mSetUserInfo.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                try {
                    if (userInfoModel != null) {
                        UserManager.ins().saveUserInfo(userInfoModel);
                        ComponentCenter.onLogin();
                        KeyboardHelper.hideSoftInput(FillDataActivity.this);
                        // Routing runs before finish() so this activity is still alive when it
                        // starts the next screen. While a recommend-link request is pending it
                        // stays open so its reply is still observed.
                        boolean wasFirstLogin = isFirstLogin;
                        routeToMainPage();
                        if (!(wasFirstLogin && !isFirstLogin)) {
                            finish();
                        }
                    } else {
                        HqToastUtils.showToast("注册失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HqToastUtils.showToast("注册失败");
                }
            }
        });
        // Fires after the first-login branch of routeToMainPage has requested a link. It clears
        // the activity stack, then opens the scheme URL, or opens the main page with source 8 when
        // the model or its URL is empty.
        firstLoginViewModel.getRecommendLinkModel().observe(this, recommendLinkModel -> {
            ActivityCollector.finishAll();
            if (recommendLinkModel == null || TextUtils.isEmpty(recommendLinkModel.schemeUrl)) {
                Intent intent = new Intent(this, MainPageActivity.class);
                intent.putExtra("source", 8);
                startActivity(intent);
            } else {
                RouteUtil.parseIntentUrl(this, recommendLinkModel.schemeUrl);
            }
        });
    }

    /**
     * Shows the reward toast when the launch extra gave a positive gold amount, otherwise a plain
     * success toast, then takes one of three exits. If from is 1 and
     * ActivityCollector.openOtherPage is true, only the login screens close and
     * GuideLoginSuccessEvent is posted. Otherwise, a first login requests a recommend link and
     * leaves navigation to that observer. In every other case the whole stack is cleared and the
     * main page opens.
     */
    private void routeToMainPage() {
        if (registerRewardGold > 0) {
            HqToastUtils.showToast(getResources().getString(R.string.register_reward_gold, registerRewardGold), 1000);
        } else {
            HqToastUtils.showToast("注册成功！欢迎来到StarStar(๑> ₃ <)۶з");
        }
        if (from == 1 && ActivityCollector.openOtherPage()) {
            ActivityCollector.finishLoginActivity();
            EventBus.getDefault().post(new GuideLoginSuccessEvent());
        } else if (isFirstLogin) {
            // Cleared before the request so the user-info observer can see the change and keep
            // this activity open.
            isFirstLogin = false;
            firstLoginViewModel.getFirstLoginRecommendLinkModel();
        } else {
            ActivityCollector.finishAll();
            Intent intent = new Intent(this, MainPageActivity.class);
            intent.putExtra("source", 8);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras default to 0, so an absent userid sets temp uid 0 and absent flags lead
        // to the plain main-page route.
        int id = getIntent().getIntExtra("userid", 0);
        from = getIntent().getIntExtra("from", 0);
        isFirstLogin = getIntent().getIntExtra("isFirstLogin", 0) == 1;
        registerRewardGold = getIntent().getIntExtra("registerRewardGold", 0);
        UserManager.ins().setTempUid(id);
        TrackerUtility.leaveTrace(this, "FillData");
        MobclickAgent.onEvent(this, "FillData");
    }


    @OnClick({R.id.btn_page_back, R.id.tv_finish, R.id.et_birthday, R.id.iv_head_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                KeyboardHelper.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_finish:
                // Validation runs again here with toasts, because the button color alone does not
                // block the tap.
                if (!checkData(true)) {
                    return;
                }
                // The trimmed name and birthday are sent, with empty strings in the three other
                // text slots; the reply arrives through mSetUserInfo.
                fillDataViewModel.setUserInfo(gender, etName.getText().toString().trim(), imgUrl, "", etBirthday.getText().toString().trim(), "", "");
                break;
            case R.id.et_birthday:
                KeyboardHelper.hideSoftInput(this);
                selectBirthday();
                break;
            case R.id.iv_head_icon:
                int chooseMode = 1;//图片选择模式
                int crop = 1;
                int camera = 1;
                boolean enlarge = true;
                boolean compressed = true;
                // The picked image comes back through onActivityResult.
                ShowPicUtils.showPic(this, chooseMode, crop, enlarge, compressed, camera, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the avatar, then the nickname, then the birthday, and stops at the first failure, so
     * at most one toast appears; showError false makes it a silent check for the button color. A
     * nickname must be 1 to 16 characters after trimming: "  Ann " passes as 3 characters, while
     * input made only of spaces trims to empty and fails.
     */
    private Boolean checkData(boolean showError) {
        if (!hasHeadIcon) {
            if (showError) {
                HqToastUtils.showToast("请设置头像");
            }
            return false;
        }
        String name = etName.getText() == null ? "" : etName.getText().toString().trim();
        if (name.length() > 16 || TextUtils.isEmpty(name)) {
            if (showError) {
                HqToastUtils.showToast("请输入正确的昵称");
            }
            return false;
        }
        String birthday = etBirthday.getText() == null ? "" : etBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            if (showError) {
                HqToastUtils.showToast("请设置生日");
            }
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_fill_data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://上传
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Logger.i("图片-----》", media.getPath());
                    }
                    // Only the first selected item is uploaded: a GIF from its original path,
                    // anything else from its compressed path. fileUploadSuccess later looks up its
                    // result with that same path as the key.
                    if (!CollectionUtils.isEmpty(selectList)) {
                        if (selectList.get(0) != null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                            SubmitPostUploadManager.uploadFile(this, ImageUtils.isGif(selectList.get(0).getPath()) ? selectList.get(0).getPath() : selectList.get(0).getCompressPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * TextWatcher requires these callbacks; only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each nickname edit re-evaluates the button color.
        changeFinishButton();
    }

    @Override
    public void fileUploadSuccess(HashMap<String, String> resultMap) {
        // ivHeadIcon becomes null once the binding is unbound, so a reply that arrives after that
        // is dropped; an empty map or an empty selection also leaves the avatar unset.
        if (resultMap != null && !resultMap.isEmpty() && !CollectionUtils.isEmpty(selectList) && ivHeadIcon != null) {
            imgUrl = resultMap.get(ImageUtils.isGif(selectList.get(0).getPath()) ? selectList.get(0).getPath() : selectList.get(0).getCompressPath());
            ImageLoader.with(this).url(imgUrl).scale(2).asCircle().into(ivHeadIcon);
            hasHeadIcon = true;
            tvAddIcon.setVisibility(View.GONE);
            ivHeadIcon.setVisibility(View.VISIBLE);
            changeFinishButton();
        }
    }

    /**
     * Changes only the look: full green when checkData passes, green_20 otherwise, both with the
     * same 5dp size converted by dip2px.
     */
    private void changeFinishButton() {
        if (checkData(false)) {
            tvFinish.setBackground(new CircleDrawable(getResources().getColor(R.color.green), DisplayUtil.dip2px(this, 5)));
        } else {
            tvFinish.setBackground(new CircleDrawable(getResources().getColor(R.color.green_20), DisplayUtil.dip2px(this, 5)));
        }
    }

    @Override
    public void fileUploadFailure(String path, Throwable throwable) {
        // hasHeadIcon stays false, so submitting stays blocked until a later upload succeeds.
        HqToastUtils.showToast("上传失败");
    }

    @Override
    public void fileUploadOnProgress(Float progress) {

    }

    /**
     * The interface requires the keyboard-state callbacks; they do nothing here.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }
}
