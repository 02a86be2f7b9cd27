/*
 * Edits a live room's title, announcement and background in a slide-up panel and sends the changes
 * to the server. setLiveModel stores the room and loads its current announcement through
 * LiveDataManager. Filling the edit fields from that load fires the text watchers, so the change
 * flags are cleared again afterwards. The text watchers and the background-choice EventBus event
 * then set three change flags, which the commit turns into a bit mask for the update request.
 * showView and dismissView reuse animators that are built once and slide by the panel's measured
 * height, and the end of the dismiss animation is reported through the callback.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.view.IAudioRoomCallBack;
import com.quavatro.cyvozo.business.audio.audience.ui.view.IAudioRoomWithView;
import com.quavatro.cyvozo.business.audio.background.ui.RoomBackgroundActivity;
import com.quavatro.cyvozo.business.audio.event.ChooseRoomBgEvent;
import com.quavatro.cyvozo.business.audio.room.LiveDataManager;
import com.quavatro.cyvozo.business.audio.room.event.RefreshLiveNameEvent;
import com.quavatro.cyvozo.business.audio.room.event.SetRoomBgEvent;
import com.quavatro.cyvozo.business.audio.user.manager.ui.dialog.AdminListDialog;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveAnnouncementSubmit;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MultiAnnouncementEditView extends CustomBaseViewLinear implements View.OnClickListener,IAudioRoomWithView {

    /**
     * The title cap is enforced by the MaxLength input filter and shown in the "/15" label; the
     * content cap below only drives the counter colour and a one-time toast.
     */
    private static final int mLimitTitle = 15;
    private int mLimitContent = 300; //最多允许键入 限制
    private EditText mTitleEdit;
    private EditText mContentEdit;
    private TextView mEditNumTitle, mEditNumContent, mEditLimitTitle, mEditLimitContent, mCommitBtn,tv_template;
    private FrameLayout mRoomBgEnter, mRoomDataExport, mRoomManager,mRoomTemplateEnter;
    private SimpleDraweeView mRoomBgThumb;

    /**
     * 标题
     */
    private String mTitle;
    /**
     * 公告内容
     */
    private String mContent;
    /**
     * The panel's natural height, measured once in initView; the show and hide animations slide
     * the panel by this distance.
     */
    private int mMeasuredHeight;

    /**
     * Remaining-character threshold for recolouring a counter. For example, a 9-character title
     * leaves 15 - 9 = 6, which is at most 7, so the counter switches to the warning colour.
     */
    private int mTxtNum = 7;
    private AnimatorSet mAnimSetupDown, mAnimSetupUp;
    private IAudioRoomCallBack mCallBack;

    //字数超过限制达到一定数量后提示
    private boolean hasTipNumTitle, hasTipNumContent;
    private LiveModel mLiveModel;
    //标题和内容 原始字数
    private int mTitleInitLength = 0, mContentInitLength = 0;
    private RoomBgInfo mRoomBgInfo;
    /**
     * These three flags say which parts the user changed; onCommitClick maps them to bits 1, 2 and
     * 4 of the update request's change type.
     */
    private boolean mRoomBgChanged;
    private boolean mRoomTitleChanged;
    private boolean mRoomAnnouncementChanged;

    public MultiAnnouncementEditView(Context context) {
        super(context);
    }

    public MultiAnnouncementEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Measuring with UNSPECIFIED specs gives the unconstrained layout height before the view
        // is laid out, and the slide distance is taken from it.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMeasuredHeight = getMeasuredHeight();

        mCommitBtn = (TextView) findViewById(R.id.commit_btn);
        mCommitBtn.setOnClickListener(this);
        mTitleEdit = (EditText) findViewById(R.id.et_title);
        mContentEdit = (EditText) findViewById(R.id.et_content);
        mEditNumTitle = (TextView) findViewById(R.id.editnum_title);
        mEditNumContent = (TextView) findViewById(R.id.editnum_content);
        mEditLimitTitle = (TextView) findViewById(R.id.editlimit_title);
        mEditLimitContent = (TextView) findViewById(R.id.editlimit_content);

        mRoomBgEnter = (FrameLayout) findViewById(R.id.fl_room_bg_enter);
        mRoomDataExport = (FrameLayout) findViewById(R.id.fl_room_data_export);
        mRoomManager = (FrameLayout) findViewById(R.id.fl_room_manager);
        mRoomBgThumb = (SimpleDraweeView) findViewById(R.id.img_room_bg);
        mRoomTemplateEnter = findViewById(R.id.fl_room_model_choose);
        tv_template = findViewById(R.id.tv_template);

        mEditNumContent.setText("0");
        mEditNumTitle.setText("0");
        // Limit labels read "/15" and "/300".
        mEditLimitTitle.setText(String.format(Locale.getDefault(), "/%d", mLimitTitle));
        mEditLimitContent.setText(String.format(Locale.getDefault(), "/%d", mLimitContent));
        // Only the title gets an input filter; the content field is checked just inside
        // ContentTextWatcher.
        mTitleEdit.setFilters(new InputFilter[]{new MaxLength(mLimitTitle)});

        mTitleEdit.addTextChangedListener(new TitleTextWatcher());
        mContentEdit.addTextChangedListener(new ContentTextWatcher());
        mRoomBgEnter.setOnClickListener(this);
        mRoomManager.setOnClickListener(this);

        // initView ends by starting the slide-in, so the panel animates as soon as it is built.
        showView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice_edit;
    }

    /**
     * Loads the room's saved title, announcement and background. Only a non-null response with
     * isSuccess, a non-null entity and dm_error 0 reaches onGetLiveAnnouncement; errors are only
     * logged and the fields stay as they were. The template label is set at once from the live
     * model and does not wait for the request.
     */
    private void initData() {
        Observable<RspInkeDefault<LiveAnnouncementModel>> observable = LiveDataManager.getInstance()
                .getLiveAnnouncement(
                        mLiveModel.id, mLiveModel.live_type, mLiveModel.sub_live_type, mLiveModel.creator.id);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RspInkeDefault<LiveAnnouncementModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                IKLog.d("getLiveAnnouncement error");
            }

            @Override
            public void onNext(RspInkeDefault<LiveAnnouncementModel> liveAnnouncementModelRspInkeDefault) {

                if (liveAnnouncementModelRspInkeDefault != null && liveAnnouncementModelRspInkeDefault.isSuccess() &&
                        liveAnnouncementModelRspInkeDefault.getResultEntity() != null && liveAnnouncementModelRspInkeDefault.getResultEntity().dm_error == 0) {
                    onGetLiveAnnouncement(liveAnnouncementModelRspInkeDefault.getResultEntity());
                }
            }
        });


        setTv_template(mLiveModel.mode);
    }

    /**
     * When the saved title is empty, a default is built from the creator's nick: "的直播间" for
     * multi-live rooms and "的电台" for audiolive. For any other room type, mTitle keeps its previous
     * value.
     */
    private void onGetLiveAnnouncement(LiveAnnouncementModel model) {
        //标题 为空的时候增加默认标题
        if (!TextUtils.isEmpty(model.title)) {
            mTitle = model.title;
        } else {
            if (mLiveModel != null) {
                if (mLiveModel.isMultiLive()) {
                    mTitle = mLiveModel.creator.nick + "的直播间";
                } else if ("audiolive".equals(mLiveModel.live_type)) {
                    mTitle = mLiveModel.creator.nick + "的电台";
                }
            } else {
                mTitle = model.title;
            }
        }
        mContent = model.announcement;
        // setText fires TitleTextWatcher, which sets mRoomTitleChanged; it is reset on the next
        // lines so that loaded text does not count as a user edit. The cursor is also moved to the
        // end.
        mTitleEdit.setText(mTitle);
        mTitleInitLength = mTitleEdit.getText().length();
        mTitleEdit.setSelection(mTitleInitLength);
        mRoomTitleChanged = false;

        //内容
        if (!TextUtils.isEmpty(mContent)) {
            mContentEdit.setText(mContent);
            // mContentInitLength is only set when loaded content exists. ContentTextWatcher uses
            // it to skip the limit toast when the saved text was already at or over the limit.
            mContentInitLength = mContentEdit.getText().length();
            mRoomAnnouncementChanged = false;
        } else {
            mContentEdit.setText("");
            mRoomAnnouncementChanged = false;
        }
        //房间背景
        mRoomBgThumb.setImageURI(model.bg.getPrePic());
        mRoomBgInfo = model.bg;
    }

    /**
     * 直播模式 1 经典模式   2 交友模式
     */
    private void setTv_template(int mode) {
        if (tv_template == null){
            return;
        }
        // Mode 2 maps to the make-friend template and mode 3 to the accompany template; every
        // other value, including 1, falls back to the classic label.
        switch (mode) {
            case 2:
                tv_template.setText(getContext().getResources().getString(R.string.template_make_friend));
                break;
            case 3:
                tv_template.setText(GlobalContext.getString(R.string.template_accompany));
                break;
            default:
                tv_template.setText(getContext().getResources().getString(R.string.template_classic));
        }

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.commit_btn: {
                onCommitClick(v);
            }
            break;
            // The background screen is only opened once both the room and its current background
            // are known, so the click does nothing before the announcement load succeeds. The
            // picked background comes back as a ChooseRoomBgEvent.
            case R.id.fl_room_bg_enter: {
                if (mRoomBgInfo != null && mLiveModel != null) {
                    RoomBackgroundActivity.Companion.start(v.getContext(), mLiveModel.id, mRoomBgInfo.getId());
                }
            }
            break;
            //房间管理
            case R.id.fl_room_manager: {
                AdminListDialog dialog = new AdminListDialog(mContext);
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
            break;
        }
    }

    @Override
    public void showViewWithAnim() {
        showView();
    }

    @Override
    public void hideViewWithAnim() {
        dismissView();
    }

    @Override
    public void setCallBack(IAudioRoomCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * All three change flags are reset before loading, so edits to a previously shown room do not
     * carry over to this one.
     */
    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.mLiveModel = liveModel;
        mRoomTitleChanged = false;
        mRoomAnnouncementChanged = false;
        mRoomBgChanged = false;
        initData();
    }

    /**
     * The checks run in order: a fast double tap is ignored; with no changes the panel simply
     * closes; an empty title shows a toast and keeps the panel open. Only after these checks is
     * the change mask built.
     */
    private void onCommitClick(View v) {
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }

        if (!(mRoomTitleChanged || mRoomAnnouncementChanged || mRoomBgChanged)) {
            dismissView();
            return;
        }
        if (TextUtils.isEmpty(mTitle)) {
            HqToastUtils.showToast("未输入房间标题");
            return;
        }
        // Bit mask of changed parts. For example, a new title plus a new background gives 1 + 4 =
        // 5.
        int changeType = 0;
        if (mRoomTitleChanged) {
            changeType += 1;
        }
        if (mRoomAnnouncementChanged) {
            changeType += 2;
        }
        if (mRoomBgChanged) {
            changeType += 4;
        }
        // A null or empty announcement is sent as "".
        if (TextUtils.isEmpty(mContent)) {
            mContent = "";
        }
        if (mLiveModel == null) {
            return;
        }
        sendCommitTrackLog();

        // Without known background info, id 0 is sent.
        int roomBgId = mRoomBgInfo == null ? 0 : mRoomBgInfo.getId();
        Observable<RspInkeDefault<BaseModel>> observable = LiveDataManager.getInstance().updateLiveAnnouncement(
                mLiveModel.id, changeType, mLiveModel.live_type, mTitle, mContent, mLiveModel.sub_live_type, roomBgId);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RspInkeDefault<BaseModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                HqToastUtils.showToast(GlobalContext.getApplication().getString(R.string.live_title_modify_fail));
            }

            @Override
            public void onNext(RspInkeDefault<BaseModel> liveAnnouncementModelRspInkeDefault) {
                if (liveAnnouncementModelRspInkeDefault != null && liveAnnouncementModelRspInkeDefault.isSuccess() &&
                        liveAnnouncementModelRspInkeDefault.getResultEntity() != null && liveAnnouncementModelRspInkeDefault.getResultEntity().dm_error == 0) {
                    // Refresh events are posted only for the parts that changed: the new title,
                    // and the chosen background for other screens to apply. The panel closes only
                    // on success; on failure it stays open with the server's error message or a
                    // generic toast.
                    HqToastUtils.showToast("提交成功");
                    if (mRoomTitleChanged) {
                        EventBus.getDefault().post(new RefreshLiveNameEvent(mTitle));
                    }
                    if (mRoomBgChanged) {
                        EventBus.getDefault().post(new SetRoomBgEvent(mRoomBgInfo));
                    }
                    dismissView();
                } else {
                    if (liveAnnouncementModelRspInkeDefault != null) {
                        HqToastUtils.showToast(liveAnnouncementModelRspInkeDefault.getErrorMessage());
                    } else {
                        HqToastUtils.showToast("提交失败");
                    }

                }
            }
        });
    }

    /**
     * The track event's live_type is "mlive" for multi-live rooms and "mradio" for the audiopal
     * sub type; for any other room it is sent without a live_type set.
     */
    private void sendCommitTrackLog() {
        TrackLiveAnnouncementSubmit trackLiveAnnouncementSubmit = new TrackLiveAnnouncementSubmit();
        if (mLiveModel == null) {
            return;
        }
        if (mLiveModel.isMultiLive()) {
            trackLiveAnnouncementSubmit.live_type = "mlive";
        } else if ("audiopal".equals(mLiveModel.sub_live_type)) {
            trackLiveAnnouncementSubmit.live_type = "mradio";
        }
        Trackers.sendTrackData(trackLiveAnnouncementSubmit);
    }

    private class TitleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Reads the whole field, not just the changed range, so mTitle always mirrors the field.
         * Programmatic setText also lands here and sets the change flag, which is why
         * onGetLiveAnnouncement clears it afterwards.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTitle = "";
            Editable editable = mTitleEdit.getText();
            if (editable != null) {
                mTitle = editable.toString();
            }
            // len is the number of characters still allowed, and the counter shows the current
            // length.
            int len = mLimitTitle - mTitle.length();
            mEditNumTitle.setText(String.valueOf(mTitle.length()));

            if (len <= mTxtNum) {
                mEditNumTitle.setTextColor(GlobalContext.getResources().getColor(R.color.inke_color_119));
            } else {
                mEditNumTitle.setTextColor(GlobalContext.getResources().getColor(R.color.inke_color_61));
            }

            mRoomTitleChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class MaxLength extends InputFilter.LengthFilter {
        public MaxLength(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // LengthFilter returns null when the whole insertion fits, a shortened piece when only
            // part fits, and "" when there is no room left. Only the "" case triggers the toast
            // here, and the result is passed on unchanged.
            CharSequence ss = super.filter(source, start, end, dest, dstart, dend);

            if (ss == null) return ss;

            // 输入被截断时只提示一次
            if (false == hasTipNumTitle && ss.equals("")) {
                hasTipNumTitle = true;
                HqToastUtils.showToast("最多输入15个字哟～");
            }
            return ss;
        }
    }

    private class ContentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mContent = "";
            Editable editable = mContentEdit.getText();
            if (editable != null) {
                mContent = editable.toString();
            }
            // The content is counted against the limit but not cut. len can go negative, and the
            // counter then shows a length above 300.
            int len = mLimitContent - mContent.length();
            mEditNumContent.setText(String.valueOf(mContent.length()));
            if (len <= mTxtNum) {
                mEditNumContent.setTextColor(GlobalContext.getResources().getColor(R.color.inke_color_119));
            } else {
                mEditNumContent.setTextColor(GlobalContext.getResources().getColor(R.color.inke_color_61));
            }

            // The toast fires only once and only when the loaded text was under the limit, so a
            // room whose saved announcement already reached 300 characters does not get the
            // warning.
            if (len <= 0 && false == hasTipNumContent && mContentInitLength < mLimitContent) {
                hasTipNumContent = true;
                HqToastUtils.showToast("最多输入300个字哟～");
            }
            mRoomAnnouncementChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Receives the background the user picked on the background screen. It is delivered only while
     * the view is attached, because EventBus registration follows attach and detach. Changing the
     * background only updates the thumbnail and the flag; it is sent on commit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChooseRoomBgEvent event) {
        if (event == null) {
            return;
        }
        mRoomBgInfo = event.roomBgInfo;
        mRoomBgThumb.setImageURI(mRoomBgInfo.getPrePic());
        mRoomBgChanged = true;
    }

    /**
     * Makes the field focusable, focuses it and forces the keyboard open. Any exception is printed
     * and reported as false rather than thrown.
     */
    @Override
    public boolean showSoftInput(Context context, final EditText view) {
        try {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void hideSoftInputForce(Activity activity, IBinder binder) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(binder, 0);
    }

    /**
     * The first call builds the fade-and-slide-down set and later calls reuse it. The 500 ms
     * animation moves the panel down by its measured height.
     */
    private void dismissView() {
        if (mAnimSetupDown == null) {
            mAnimSetupDown = new AnimatorSet();
            ObjectAnimator dypAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, (float) mMeasuredHeight);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            mAnimSetupDown.play(alphaAnim).with(dypAnim);
            mAnimSetupDown.setDuration(500);
            mAnimSetupDown.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The keyboard is hidden through the title field's window token as the
                    // animation starts. This requires mContext to be an Activity, because of the
                    // cast.
                    hideSoftInputForce((Activity) mContext, mTitleEdit.getWindowToken());
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The host learns through this callback that the panel is fully hidden.
                    if (mCallBack != null) {
                        mCallBack.onAnimEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        mAnimSetupDown.start();
    }

    /**
     * The mirror of dismissView: the panel fades in and slides up from its measured height to its
     * resting place. The keyboard request is delayed 600 ms so that it runs after the 500 ms
     * slide-in finishes.
     */
    private void showView() {
        if (mAnimSetupUp == null) {
            mAnimSetupUp = new AnimatorSet();
            ObjectAnimator dypAnim = ObjectAnimator.ofFloat(this, "translationY", mMeasuredHeight, 0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            mAnimSetupUp.play(alphaAnim).with(dypAnim);
            mAnimSetupUp.setDuration(500);
        }
        mAnimSetupUp.start();
        if (mTitleEdit != null) {
            //键盘焦点
            mTitleEdit.postDelayed(() -> showSoftInput(getContext(), mTitleEdit), 600L);
        }
    }

    /**
     * Registration is guarded with isRegistered because the view can be attached again, and
     * registering the same subscriber twice makes EventBus throw.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops background events from reaching a panel that is no longer
        // shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }
}
