/*
 * Profile form where the user sets an avatar, nickname, sex and birthday before entering a live
 * room. onViewHidden inflates the layout, wires the click, check and text listeners, and registers
 * for EventBus and MessageDispatcher events; onDetachedFromWindow unregisters them. The avatar
 * uploads through AvatarUploadPresenter, and the birthday arrives as a DateChangedEvent from
 * BirthSelectDialog. The confirm button is enabled only while an avatar, a sex and a non-blank
 * nickname are all set. Confirm sends the profile through UserInfoCtrl; on success, or on skip,
 * LoginFlowHandler fetches a recommended live room, and onRecommendResult opens it and finishes
 * the activity.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.ui.EditHomePageView;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateWheelView;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataConfirmClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataSkipClick;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.safety.ui.BirthSelectDialog;

import app.adult.verify.callback.AdultAgeHelper;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.link.ErrorMessageMapper;
import app.login.callback.LoginFlowCallback;
import app.login.flow.LoginFlowHandler;
import app.network2.ImageUploadHelper;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.login.UserSessionManager;
import app.ui.dialog.DialogHelper;
import app.user.following.manager.FollowingRepository;
import app.user.home.view.AvatarPathEvent;
import app.panel.util.KeyboardUtils;
import app.util2.StringUtils;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import de.greenrobot.event.EventBus;
import user.profile.edit.avatar.AvatarUploadPresenter;

import java.util.List;

public class PhoneInfoEditView extends CyvoZoBaseView implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoginFlowCallback {

    /**
     * Set by onCheckedChanged to 1 for the male id or 0 for the female id; it only counts once
     * sexSelected is true.
     */
    public int sex;
    public boolean sexSelected = false;
    /**
     * Set as soon as an avatar upload starts; it is one of the three conditions checked in
     * updateConfirmEnabled.
     */
    public boolean avatarUpdated = false;
    /**
     * Empty until the picker sends a date; submitUserInfo then falls back to AdultAgeHelper's
     * minimum birth date.
     */
    public String birthday = "";
    /**
     * Default age that submitUserInfo passes to isMinor when no DateChangedEvent was applied; each
     * accepted event overwrites it.
     */
    public int age = 18;
    public boolean birthPickerActive = false ;//标记出生日期控件是否激活了
    /**
     * Read only in onViewHidden, where true makes the skip link visible; setCanSkinEdit sets it
     * from an int flag.
     */
    public boolean canSkinEdit = false;
    public AvatarUploadPresenter userPresenter;
    /**
     * Built with this view as its LoginFlowCallback, so the recommended room comes back through
     * onRecommendResult.
     */
    public LoginFlowHandler roomPresenter;
    public BirthSelectDialog birthDialog;

    public PhoneInfoEditView(Context context) {
        super(context);
    }

    public PhoneInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shared by the skip click and a successful profile update; the result arrives later through
     * onRecommendResult, not as a return value.
     */
    private void getFirstGotoRoomInfo() {
        roomPresenter.fetchRecommendLive();
    }

    private void setData(UserModel user) {
        if (user == null) {
            return;
        }
        setPortrait(user.getPortrait());
    }

    public SimpleDraweeView portraitView;

    private void setPortrait(String large) {
        if (TextUtils.isEmpty(large)) {
            portraitView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/2131231248"));
            portraitView.setTag(null);
        } else {
            String tag = (String) portraitView.getTag();
            if (tag == null) {
                tag = "";
            }

            String largeUrl = ImageUrlUtils.buildSizedUrl(large, 200, 200);
            //如果不是file://开始的，用Fresco的Loader，如果是file://开始的，用prefetch缓存
            if (tag.startsWith("file://")) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                boolean inMemory = imagePipeline.isInBitmapMemoryCache(Uri.parse(largeUrl));
                if (!inMemory) {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(largeUrl))
                            .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                            .build();

                    imagePipeline.prefetchToBitmapCache(request, null);
                }
            } else {
                FrescoLoader.loadWithoutResize(portraitView, largeUrl, ImageRequest.CacheChoice.DEFAULT);
            }
        }
    }


    public EditText nickEdit;
    public RadioGroup sexGroup;
    public Button confirmButton;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public TextView birthView;
    public TextView skipView;

    /**
     * Handles the result of submitUserInfo's update request. Success moves on to fetching a room,
     * and every failure re-enables the confirm button that submitUserInfo disabled.
     */
    public HttpCallback<ApiResult<BaseModel>> userInfoCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> result) {
            getFirstGotoRoomInfo();
        }

        @Override
        public void onFail(int status, String error) {
            // Statuses 1401, 982 and 403 each show a fixed one-button dialog, and 2005 reuses the
            // alert that submitUserInfo shows for a minor age.
            switch (status) {
                case 2005:
                    showAlertDialog();
                    break;
                case 1401:
                    DialogHelper.showOneButtonDialog(getContext(), AppContext.getString(R.string.ach));
                    break;
                case 982:
                    DialogHelper.showOneButtonDialog(getContext(), AppContext.getString(R.string.acb));
                    break;
                case 403:
                    DialogHelper.showOneButtonDialog(getContext(), AppContext.getString(R.string.aci));
                    break;
                default:
                    // Message fallback order: the server's error text, then a message mapped from
                    // the status, then a generic string resource.
                    if (TextUtils.isEmpty(error)) {
                        error = ErrorMessageMapper.getErrorMessage(status);
                        if (StringUtils.isEmpty(error)) {
                            error = AppContext.getString(R.string.uz);
                        }
                    }
                    ToastUtils.show(error);
                    break;
            }

            confirmButton.setEnabled(true);
        }
    };

    /**
     * The only login callback this view acts on is onRecommendResult; the others are left empty.
     */
    @Override
    public void onFastLoginSuccess(LoginResultModel data, String from) {

    }

    @Override
    public void onLoginSuccess(LoginResultModel data) {
    }

    @Override
    public void onLoginFailed(int status, String error, LoginResultModel data) {
    }

    @Override
    public void onRecommendResult(LiveModel data, String title) {
        enterRoom(data, title);
    }

    @Override
    public void onBindRequired(LoginResultModel data) {
    }

    public void onEventMainThread(AvatarPathEvent event) {

        String pathLarge = event.getPath();
        FrescoLoader.loadUncached(portraitView, pathLarge, ImageRequest.CacheChoice.DEFAULT);
        portraitView.setTag(event.getPath());
    }

    public void onEventMainThread(DateWheelView.DateChangedEvent event) {

        if (event == null) {
            return;
        }

        // Events are applied only once showBirthPicker has set birthPickerActive, so no date is
        // taken before the picker is first opened.
        if(birthView != null && birthPickerActive){
            age = event.getAge();
            birthday = event.getBirth();
            birthView.setText(birthday);
        }
    }

    /**
     * The same userInfoListener instance is passed here and in unregisterEvents, so it can be
     * removed; onViewHidden registers and onDetachedFromWindow unregisters.
     */
    public final void registerEvents() {
        EventBus.getDefault().register(this);
        MessageDispatcher.getInstance().register(50103, userInfoListener);
    }

    public final void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        MessageDispatcher.getInstance().unregister(50103, userInfoListener);
    }

    /**
     * Runs after each text change, sex check and avatar pick; e.g. with an avatar and a sex set, a
     * nickname of "  " trims to empty and the button stays disabled.
     */
    public final void updateConfirmEnabled() {
        if (confirmButton != null) {
            confirmButton.setEnabled(avatarUpdated && sexSelected && !TextUtils.isEmpty(nickEdit.getText().toString().trim()));
        }
    }

    /**
     * When message 50103 is dispatched, the portrait is refreshed from the session's current user;
     * setData ignores a null user.
     */
    public MessageListener userInfoListener = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            IKLog.d("updateUserInfoComplete:getUser():" + UserSessionManager.getInstance().getCurrentUserModel());
            setData(UserSessionManager.getInstance().getCurrentUserModel());
        }
    };

    public final void showAlertDialog() {
        DialogHelper.createOneButtonDialog(getContext(), "提示", AppContext.getString(R.string.xe), "确认", null);
    }

    /**
     * Reuses one dialog and returns early if it is already showing. The dialog opens on the saved
     * birthday, or on the minimum birth date when none is set.
     */
    public final void showBirthPicker() {
        if(birthDialog == null){
            birthDialog = new BirthSelectDialog(getContext());
        }
        if(birthDialog.isShowing()){
            return;
        }
        // Clearing the flag while showWithDate runs means any date event posted during that call
        // is ignored; the flag is set only after the dialog is open.
        birthPickerActive = false ;
        String date = TextUtils.isEmpty(birthday) ? AdultAgeHelper.getInstance().getMinBirthDate() : birthday;
        birthDialog.showWithDate(date);
        birthPickerActive = true ;
    }

    public final void enterRoom(LiveModel liveModel, String log) {
        // The fast-click guard keeps the main screen from opening twice. The context must be an
        // Activity, because it is cast and finished after navigating.
        if (ClickUtils.isFastClick(this))
            return;

        FollowingRepository.getInstance().refresh();
        // The following data is refreshed and message 1001 is posted before navigating away.
        MessageDispatcher.getInstance().post(1001, 0, 0, null);

        DMGT.openMainWithLive(getContext(), liveModel, log);
        ((Activity) getContext()).finish();
    }

    public final void submitUserInfo() {
        // The button is disabled up front, and each early return re-enables it. Once the request
        // is sent, only userInfoCallback's failure path turns it back on.
        confirmButton.setEnabled(false);
        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            confirmButton.setEnabled(true);
            ToastUtils.show(getContext().getResources().getString(R.string.sy));
            return;
        }

        String nick = nickEdit.getText().toString().trim();

        if (TextUtils.isEmpty(nick)) {
            confirmButton.setEnabled(true);
            ToastUtils.show("昵称不能为空");
            return;
        }
        if (!sexSelected) {
            confirmButton.setEnabled(true);
            ToastUtils.show("必须选择性别");
            return;
        }

        // This checks age, which keeps its default of 18 unless the picker produced a date.
        if (AdultAgeHelper.getInstance().isMinor(age)) {
            confirmButton.setEnabled(true);
            showAlertDialog();
            return;
        }

        if(TextUtils.isEmpty(birthday)){
            // A missing birthday is replaced by the minimum birth date, so the request always
            // carries one.
            birthday = AdultAgeHelper.getInstance().getMinBirthDate();
        }
        UserInfoCtrl.getImpl().updateUserInfo(userInfoCallback, nick, sex, null, -1, null, null, null, birthday).subscribe();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_edit_photo:
                //处理头像选择
                PhotoActionChooseDialog dialog = new PhotoActionChooseDialog((Activity) getContext());
                dialog.setSelectOptions(true, true, 4);
                dialog.setOnActionListener(new PhotoActionChooseDialog.PhotoSelectListener() {
                    @Override
                    public void onPhotosSelected(List<PhotoInfo> list) {

                        IKLog.i("裁剪后图片 " + list.get(0).path);
                        //设置上传路径
                        handleAvatarSelected(list.get(0).path);
                    }
                });
                dialog.show();
                break;
            case R.id.phone_login_edit_birth:
                showBirthPicker();
                break;
            case R.id.phone_login_edit_confirm:
                Trackers.getInstance().sendTrackData(new TrackDataConfirmClick());
                submitUserInfo();
                break;
            case R.id.tv_edit_skip:
                Trackers.getInstance().sendTrackData(new TrackDataSkipClick());
                getFirstGotoRoomInfo();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the bus and dispatcher registrations, and dismisses an open birth dialog so it
        // does not outlive the view.
        unregisterEvents();
        if(birthDialog != null && birthDialog.isShowing()){
            birthDialog.dismiss();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on every touch that reaches this layout, then leaves the
        // interception decision to the superclass; the try catches a failure of the Activity cast.
        try {
            Activity activity = (Activity) getContext();
            KeyboardUtils.hideKeyboardFromWindow(activity, getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Must run before onViewHidden, the only reader of canSkinEdit; flag 0 allows the skip link,
     * and any other value disallows it.
     */
    public void setCanSkinEdit(int flag) {
        if (flag == 0) {
            canSkinEdit = true;

        } else {
            canSkinEdit = false;
        }

    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // All view lookups and listeners are set up here, after setContentView, and every later
        // handler assumes these fields are non-null.
        setContentView(R.layout.rf);
        portraitView = (SimpleDraweeView) findViewById(R.id.phone_edit_photo);
        portraitView.setOnClickListener(this);
        nickEdit = (EditText) findViewById(R.id.phone_login_edit_nick);
        sexGroup = (RadioGroup) findViewById(R.id.phone_login_sex);
        sexGroup.setOnCheckedChangeListener(this);
        confirmButton = (Button) findViewById(R.id.phone_login_edit_confirm);
        confirmButton.setOnClickListener(this);
        maleRadio = (RadioButton) findViewById(R.id.rb_login_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_login_sex_female);
        userPresenter = new AvatarUploadPresenter(getContext(), false);
        // This view receives the recommend result through its LoginFlowCallback methods.
        roomPresenter = new LoginFlowHandler(this);
        registerEvents();
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmEnabled();
            }
        });

        birthView = (TextView) findViewById(R.id.phone_login_edit_birth);
        birthView.setHint(AdultAgeHelper.getInstance().getMinBirthDate());
        birthView.setOnClickListener(this);

        skipView = (TextView) findViewById(R.id.tv_edit_skip);
        skipView.setOnClickListener(this);

        // This only makes the link visible; when canSkinEdit is false, the layout's own visibility
        // stays.
        if (canSkinEdit) {
            skipView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // A matching id records sex and marks it selected; any other id leaves both unchanged
        // before updateConfirmEnabled runs.
        switch (id) {
            case R.id.phone_login_sex_male:
                sexSelected = true;
                sex = 1;
                femaleRadio.setChecked(true);
                break;
            case R.id.phone_login_sex_female:
                sexSelected = true;
                sex = 0;
                maleRadio.setChecked(true);
                break;
            default:
        }

        updateConfirmEnabled();
    }

    /**
     * 处理头像被选中之后的响应
     *
     * @param path
     */
    public final void handleAvatarSelected(String path) {
        // Nothing happens while EditHomePageView.isActive is set. Otherwise the presenter gets the
        // path before ImageUploadHelper starts the upload, and avatarUpdated is set without
        // waiting for the upload result.
        if (EditHomePageView.isActive) {
            return;
        }
        userPresenter.setPendingPath(path);
        ImageUploadHelper.uploadImage(path, userPresenter);
        avatarUpdated = true;
        updateConfirmEnabled();
    }

}
