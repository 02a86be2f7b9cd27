/*
 * Runs the screen for writing and publishing a post to a star: an optional title, a rich-text body
 * with inline pictures, at most one attached audio clip or video, an optional tag and an
 * "original" checkbox. User input is mirrored into PostViewModel, which does the upload and
 * reports back through postStatus and postVideoProgress, while PictureSelectViewModel delivers
 * chosen pictures and videos and VideoEditorHelper turns a recording into playable audio. Sending
 * first asks SettingsViewModel whether a phone is bound; posting starts either from that answer or
 * from a later BindPhoneSuccessEvent. Unsent work can be stored and restored as a draft through
 * SaveSendArticleManager, keyed by star id, with 0 meaning no star chosen yet.
 */
package com.pelvonia.amino.star.activty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.arch.LoadingMessage;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.view.BaseLoadingView;
import com.pelvonia.amino.mine.viewmodel.SettingsViewModel;
import com.pelvonia.amino.star.dialog.BindPhoneDialog;
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent;
import com.pelvonia.amino.star.model.SendArticleActivityViewModel;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.ui.threaddetail.ThreadPostSuccessView;
import com.pelvonia.amino.star.utils.SaveSendArticleManager;
import com.pelvonia.amino.star.utils.StringUtils;
import com.pelvonia.amino.star.view.AddVideoLinkView;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.view.RecordPlayView;
import com.pelvonia.amino.star.view.VideoSelectPopupWindow;
import com.pelvonia.amino.star.viewmodel.PostViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.SoftKeyBroadManager;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.video.VideoEditorHelper;
import com.pelvonia.amino.video.VideoPlayerView;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.meelivevideo.RecordAudioManager;
import com.meicam.sdk.NvsLiveWindow;
import com.sendtion.xrichtext.RichTextEditor;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity whose view model (activityViewModel) resolves external video links and controls whether
 * the tag button is shown; it also listens for keyboard open/close to keep the cursor visible.
 */
public class SendArticleActivity extends BaseViewModelActivity<SendArticleActivityViewModel> implements SoftKeyBroadManager.SoftKeyboardStateListener {

    private static String sSourcePageName;
    /**
     * Extra key under which the star chooser returns a serialized StarInfoModel.
     */
    public static final String KEY_STAR_INFO = "STAR_INFO";
    /**
     * Request code used both to launch ChooseStarActivity and to recognise its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_STAR = 1;
    @BindView(R.id.et_new_content)
    RichTextEditor etNewContent;
    @BindView(R.id.iv_send_video)
    TextView ivSendVideo;
    @BindView(R.id.iv_send_voice)
    TextView ivSendVoice;
    @BindView(R.id.iv_add_tag)
    TextView ivAddTag;
    @BindView(R.id.iv_add_title)
    TextView ivAddTitle;
    @BindView(R.id.et_send_title)
    EditText etSendTitle;
    @BindView(R.id.layout_content)
    View contentLayout;
    @BindView(R.id.ll_title_layout)
    LinearLayout llTitleLayout;
    @BindView(R.id.iv_choose_img)
    TextView ivChooseImg;
    @BindView(R.id.rl_voice_square)
    RelativeLayout rlVoiceSquare;
    @BindView(R.id.iv_voice_mid)
    ImageView ivVoiceMid;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_voice_mid_icon)
    ImageView ivVoiceMidIcon;
    @BindView(R.id.tv_voice_text)
    TextView tvVoiceText;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.iv_gone_audio)
    ImageView ivGoneAudio;
    @BindView(R.id.msv_progress)
    RecordPlayView audioPlayerView;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.lottie)
    LottieAnimationView lottie;
    @BindView(R.id.tvChooseStar)
    TextView tvChooseStar;
    @BindView(R.id.vChooseDivider)
    View vChooseDivider;
    @BindView(R.id.scroll_send_article)
    ScrollView scroll_send_article;
    @BindView(R.id.rl_media_container)
    View mediaContainer;
    @BindView(R.id.send_article_player_view)
    VideoPlayerView playerView;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.v_up_layer)
    View vUpLayer;
    @BindView(R.id.send_article_live_window)
    NvsLiveWindow liveWindow;
    @BindView(R.id.checkbox_original)
    CheckBox checkboxOriginal;
    @BindView(R.id.view_thread_post_success)
    ThreadPostSuccessView threadPostSuccessView;
    @BindView(R.id.view_add_video_link)
    AddVideoLinkView viewAddVideoLink;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Seconds elapsed in the current recording, advanced by the timer task and reset to 0 when
     * recording stops or the audio is deleted.
     */
    private int time = 0;
    private Timer timer;
    private RecordAudioManager recordAudioManager;
    /**
     * Path of the raw recording; it is also stored in a saved draft so the audio can be rebuilt on
     * restore.
     */
    private String dir;
    /**
     * Name and id of the chosen tag; both are sent with the post and saved with a draft.
     */
    private String mChannel;
    private int mChannelId;
    /**
     * 0 while idle, 1 while a recording is running; several actions are blocked while it is 1.
     */
    private int voiceFlag;
    private VideoEditorHelper videoEditorHelper;
    private RxPermissions rxPermissions;
    /**
     * Lets initData show the star chooser only on its first run.
     */
    private boolean isFirstInit = true;
    private PostViewModel mPostViewModel;
    private PictureSelectViewModel pictureSelectViewModel;
    private SettingsViewModel mSettingsViewModel;
    /**
     * These two flags together decide whether the send button uses the active or inactive
     * background.
     */
    private boolean isTitleTextNotEmpty;
    private boolean isRichTextNotEmpty;
    /**
     * Recomputed by getEditData from the editor blocks; a non-zero count makes the back key offer
     * to save a draft.
     */
    private int textCount = 0;
    private int picCount = 0;
    /**
     * 0 means no star is chosen yet; sending then opens the star chooser instead of posting.
     */
    private int starId;
    /**
     * Read by onSoftKeyboardOpened to decide whether the body editor should be scrolled into view.
     */
    private boolean etSendTitleFocus = true;

    /**
     * Launches this screen for a result, passing the star id and toolbar color as extras; initData
     * reads them back with 0 and a default red as fallbacks.
     */
    public static void start(Activity activity, int requestCode, int starId, int startColor, String sourcePageName) {
        Intent intent = new Intent(activity, SendArticleActivity.class);
        intent.putExtra("star_id", starId);
        // Static and written on every start. It holds the name only when no star id is given and
        // is cleared otherwise; the send-button tracking reads it.
        sSourcePageName = starId == 0 ? sourcePageName : null;
        intent.putExtra("main_color", startColor);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected Class<SendArticleActivityViewModel> getViewModelClass() {
        return SendArticleActivityViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendarticle;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(toolbar).keyboardEnable(true).init();
    }

    /**
     * Sets up the send button in its inactive state, wires listeners that keep it in step with the
     * title and body, and opens the keyboard on the body editor.
     */
    @Override
    protected void initViews() {
        super.initViews();
        registerEventListener();
        TrackerUtility.leaveTrace(this, "SendArticle");
        MobclickAgent.onEvent(this, "SendArticle");
        tvPageTitle.setText("星帖");
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));
        btnPageRight.setVisibility(View.VISIBLE);
        btnPageRight.setBackgroundResource(R.drawable.ic_send_article_unclick);
        timer = new Timer();
        voiceFlag = 0;

        // Any touch on the overlay hides the voice panel; returning false leaves the event
        // unconsumed so the click handler for v_up_layer in onClick can still run.
        vUpLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlVoiceSquare.setVisibility(View.GONE);
                return false;
            }
        });

        etSendTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A title of only spaces counts as empty. The button goes inactive only if the
                // body is also empty, so a body with content keeps it active.
                if (s.toString().trim().length() == 0) {
                    getEditData();
                    if (!isRichTextNotEmpty)
                        btnPageRight.setBackgroundResource(R.drawable.ic_send_article_unclick);
                    isTitleTextNotEmpty = false;
                } else {
                    btnPageRight.setBackgroundResource(R.drawable.ic_send_article_click);
                    isTitleTextNotEmpty = true;
                }
            }
        });

        etSendTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Counts as focused only while the title row is visible, so a hidden title never
                // stops the keyboard handler from scrolling.
                etSendTitleFocus = hasFocus && llTitleLayout.getVisibility() == View.VISIBLE;
            }
        });

        // Deleting an image in the editor also removes it from the view model, which keeps the
        // picture count used by callGallery's limit accurate.
        etNewContent.setOnRtImageDeleteListener((path, position) ->
                mPostViewModel.removePicture(path, position));

        // The view model stores the flag as 1 or 0, not as a boolean.
        checkboxOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    mPostViewModel.setIs_original(1);
                } else {
                    mPostViewModel.setIs_original(0);
                }
            }
        });
        // The editor reports whether its content is non-empty; the button is active when either
        // the body or the title has content.
        etNewContent.setOnRichTextEditorChangeListener((isRichTextNotEmpty -> {
            this.isRichTextNotEmpty = isRichTextNotEmpty;
            if (isRichTextNotEmpty || isTitleTextNotEmpty)
                btnPageRight.setBackgroundResource(R.drawable.ic_send_article_click);
            else
                btnPageRight.setBackgroundResource(R.drawable.ic_send_article_unclick);
        }));

        // Registers this activity for keyboard open/close callbacks measured on the scroll view.
        new SoftKeyBroadManager(scroll_send_article).addSoftKeyboardStateListener(this);
        KeyboardHelper.showSoftInput(this, etNewContent.getEditText());
    }

    /**
     * Tapping the voice square asks for the microphone permission each time; when it is granted,
     * startRecordAudio either starts or stops a recording depending on voiceFlag.
     */
    @OnClick(R.id.ll_voice_square)
    public void onClickRecordAudio() {
        if (rxPermissions == null) rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        startRecordAudio();
                    } else {
                        HqToastUtils.showToast(R.string.please_open_audio_record_permission);
                    }
                });

    }

    /**
     * Toggle for the recorder. While idle it refuses to start if a video is attached or
     * ClubManagerInstance reports isInLinking, and otherwise starts the animation, the tick timer
     * and the recorder. While recording it stops only once at least 3 seconds have passed.
     */
    private void startRecordAudio() {
        KeyboardHelper.hideSoftInput(this);
        if (voiceFlag == 0) {
            // media type 1: a video is attached
            if (mPostViewModel.mediaType == 1) {
                HqToastUtils.showToast(R.string.should_add_audio_after_delete_video);
                return;
            }
            if (ClubManagerInstance.getInstance().isInLinking()) {
                HqToastUtils.showToast(R.string.should_quite_mic);
                return;
            }
            lottie.setVisibility(View.VISIBLE);
            lottie.playAnimation();
            lottie.loop(true);
            tvVoiceText.setText("录音中");
            // stopRecording cancels and nulls the timer, and a cancelled java.util.Timer cannot
            // schedule again, so a fresh one is made for each new recording.
            if (timer == null) timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own background thread, so the counter and its
                    // label are updated on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tvVoiceTime == null) return;
                            time += 1;
                            tvVoiceTime.setText(time + "s");
                            // Auto-stop limit of 600 ticks at one per second: 10 minutes of
                            // recording.
                            if (time >= 60 * 10) {
                                stopRecording();
                            }
                        }
                    });
                }
            }, 1000, 1000);
            ivVoiceMid.setImageDrawable(getResources().getDrawable(R.drawable.voice_ing));
            // Fixed file path, so each new recording replaces the previous raw file.
            dir = Environment.getExternalStorageDirectory() + "/StarStar/voice.wav";
            if (recordAudioManager == null) recordAudioManager = new RecordAudioManager();
            recordAudioManager.openAudioRecorder();
            recordAudioManager.startAudioRecorder(dir, 20);
            recordAudioManager.setVoiceEnvironment(0, null);
            voiceFlag = 1;
            // media type 0: an audio clip is attached
            mPostViewModel.mediaType = 0;
        } else {
            // Example: tapping at time 2 only shows a toast and recording goes on; at time 3 or
            // more, stopRecording runs.
            if (time < 3) {
                HqToastUtils.showToast("至少要录制3秒哦~");
                return;
            }
            stopRecording();
        }
    }

    /**
     * Creates the view models and connects their LiveData to the UI. This is the only place the
     * post, picture and settings models are assigned, so the other handlers depend on it having
     * run.
     */
    @Override
    protected void setupSubscribers() {
        mPostViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(PostViewModel.class);

        pictureSelectViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(PictureSelectViewModel.class);
        mSettingsViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(SettingsViewModel.class);
        // Answer to the isBindPhone() call made by the send button. If a phone is bound, the
        // title, tag and editor blocks are posted at once. If not, the bind dialog is shown and
        // bindPhoneEventBus starts the post after a successful bind.
        mSettingsViewModel.isBindPhone.observe(this, isBindPhone -> {
            if (isBindPhone) {
                mPostViewModel.startPost(starId, mChannelId, etSendTitle.getText().toString(), mChannel, etNewContent.buildEditData());
            } else {
                BindPhoneDialog bindPhoneDialog = BindPhoneDialog.newInstance(String.valueOf(starId));
                FragmentManager fragmentManager = getSupportFragmentManager();
                bindPhoneDialog.show(fragmentManager, "BindPhoneDialog");
                VdsAgent.showDialogFragment(bindPhoneDialog, fragmentManager, "BindPhoneDialog");
            }
        });

        // A locally picked video: the player is resized to 200dp, shown in the media area, and
        // registered with the post model.
        pictureSelectViewModel.videoModelLiveData.observe(this, videoModel -> {
            if (videoModel == null) return;
            playerView.getLayoutParams().height = DisplayUtil.dip2px(this, 200f);
            mediaContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mediaContainer, View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            playerView.setViewData(videoModel, true);
            mPostViewModel.setVideoInfo(videoModel);
        });

        // The cover is passed on even when empty; an empty one is only recorded as a tracking
        // event.
        pictureSelectViewModel.coverUrl.observe(this, coverUrl -> {
            playerView.setCoverFromLocal(coverUrl);
            mPostViewModel.setVideoCover(coverUrl);
            if (TextUtils.isEmpty(coverUrl)) {
                TrackerUtility.leaveTrace(this, "send_article", "get_cover_failed");
            }
        });

        // Picture keys are local paths, which are inserted into the editor; the whole map goes to
        // the post model.
        pictureSelectViewModel.picturesLiveData.observe(this, pictures -> {
            if (pictures != null && pictures.size() > 0) {
                insertImages(pictures.keySet());
                mPostViewModel.setPictures(pictures);
            }
        });


        // post status: 0 started, 1 succeeded, 2 failed
        mPostViewModel.postStatus.observe(this, postStatus -> {
            switch (postStatus) {
                case 0:
                    showLoading(0);
                    break;
                case 2:
                    hideLoading(null);
                    // Uses the view model's failure message when it has one, else a generic one;
                    // the same message and failure type go to both analytics calls below.
                    HqToastUtils.showToast(TextUtils.isEmpty(mPostViewModel.toastMsg) ? getString(R.string.post_failed) : mPostViewModel.toastMsg);
                    HashMap<String, Object> trackerParamsMap = new HashMap<>();
                    trackerParamsMap.put("uid", UserManager.ins().getUid());
                    trackerParamsMap.put("star_id", starId);
                    trackerParamsMap.put("title", etSendTitle.getText().toString());
                    trackerParamsMap.put("failedType", mPostViewModel.postFailedType);
                    trackerParamsMap.put("errorMsg", mPostViewModel.toastMsg);
                    TrackerUtility.leaveTrace(this, "postArticleFailed", "postArticleFailed", trackerParamsMap);

                    HashMap<String, String> umengMap = new HashMap<>();
                    umengMap.put("uid", String.valueOf(UserManager.ins().getUid()));
                    umengMap.put("star_id", String.valueOf(starId));
                    umengMap.put("title", etSendTitle.getText().toString());
                    umengMap.put("failedType", String.valueOf(mPostViewModel.postFailedType));
                    umengMap.put("errorMsg", mPostViewModel.toastMsg);
                    MobclickAgent.onEvent(this, "postArticleFailed", umengMap);
                    break;
                // Success clears the counters and sets mediaType to -1 so the back key no longer
                // prompts, deletes this star's draft, and shows the success view, which makes back
                // finish with RESULT_OK.
                case 1:
                    hideLoading(null);
                    textCount = 0;
                    picCount = 0;
                    mPostViewModel.mediaType = -1;
                    SaveSendArticleManager.removeData(this, starId);
                    threadPostSuccessView.show(mPostViewModel.mPostArticleResultModel, starId);
                    break;
            }
        });

        // Upload progress goes to the loading view only when one exists.
        mPostViewModel.postVideoProgress.observe(this, progress -> {
            if (loadingView != null && progress != null) {
                ((BaseLoadingView) loadingView).setLoadingProgress(progress);
            }
        });
        videoEditorHelper = new VideoEditorHelper(this);
        // A null result means the audio was not compiled; the player then falls back to the raw
        // file at dir, and no audio info is given to the post model. On success the compiled
        // output and duration are registered for posting.
        videoEditorHelper.compileResult.observe(this, videoCompileParam -> {
            if (videoCompileParam == null) {
                audioPlayerView.setViewData(dir, StringUtils.getTime(dir, 1) / 1000);
                return;
            }
            audioPlayerView.setViewData(videoCompileParam.outputSource, videoCompileParam.duration * 1000l);
            mPostViewModel.setAudioInfo(videoCompileParam.outputSource, videoCompileParam.duration);

        });
        // Video resolved from a pasted link: closes the link input, shows the player with the
        // link's title and builds a VideoModel marked as an external link before registering it
        // with the post model.
        activityViewModel.mediaInfo.observe(this, mediaInfoModel -> {
            if (mediaInfoModel == null) return;
            viewAddVideoLink.setVisibility(View.GONE);
            playerView.getLayoutParams().height = DisplayUtil.dip2px(this, 200f);
            mediaContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mediaContainer, View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(mediaInfoModel.title);
            VideoModel videoModel = new VideoModel();
            videoModel.setUrl(mediaInfoModel.playUrl);
            videoModel.setCover(mediaInfoModel.coverUrl);
            videoModel.setDuration(mediaInfoModel.duration);
            videoModel.setIs_external_link(true);
            videoModel.setTitle(mediaInfoModel.title);
            videoModel.setHref(mediaInfoModel.linkUrl);
            playerView.setViewData(videoModel, true);
            mPostViewModel.setVideoInfo(videoModel);
        });

        // Null or false hides the tag button; only an explicit true shows it.
        activityViewModel.isSendThreadShowTag.observe(this, show -> {
            if (show != null && show) {
                ivAddTag.setVisibility(View.VISIBLE);
            } else {
                ivAddTag.setVisibility(View.GONE);
            }
        });
        threadPostSuccessView.setupSubscribes(this);
    }

    /**
     * Ends a recording and shows the clip in the media area. The timer is cancelled, purged and
     * nulled so the next start builds a new one. The recorder is stopped and closed before the raw
     * file is handed to audioComplieToMP3, whose result arrives through compileResult.
     */
    private void stopRecording() {
        lottie.cancelAnimation();
        lottie.setVisibility(View.GONE);
        time = 0;
        voiceFlag = 0;
        voiceImgGreen();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        tvVoiceTime.setText("0s");
        tvVoiceText.setText("点击录音");
        mediaContainer.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mediaContainer, View.VISIBLE);
        playerView.setVisibility(View.GONE);
        audioPlayerView.setVisibility(View.VISIBLE);
        audioPlayerView.showCloseView();
        if (recordAudioManager != null) {
            recordAudioManager.stopAudioRecorder();
            recordAudioManager.closeAudioRecorder();
        }
        ivVoiceMid.setImageDrawable(getResources().getDrawable(R.drawable.voice_start));
        rlVoiceSquare.setVisibility(View.GONE);
        vUpLayer.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(vUpLayer, View.GONE);
        videoEditorHelper.audioComplieToMP3(liveWindow, dir);
    }

    /**
     * Reads the star id and toolbar color from the intent, shows the star chooser row only on the
     * first run with no star, then restores any draft stored under that star id.
     */
    @Override
    protected void initData() {
        if (getIntent() == null) return;
        starId = getIntent().getIntExtra("star_id", 0);
        int mainColor = getIntent().getIntExtra("main_color", getResources().getColor(R.color.red_FF6159));
        toolbar.setBackgroundColor(mainColor);
        showChooseView(isFirstInit && starId == 0);
        isFirstInit = false;
        SaveSendArticleManager.SaveData data = SaveSendArticleManager.getSaveData(this, starId);
        if (data != null) {
            updateData(data);
        }
    }

    /**
     * Shows or hides the "choose star" text and its divider together.
     */
    private void showChooseView(boolean isShow) {
        tvChooseStar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vChooseDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(vChooseDivider, isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back key first; this screen handles it only if the player did
        // not.
        if (PlayerViewManager.getInstance().isBackKeyHandled()) return;
        backPreviousPage();
    }

    @OnClick(R.id.iv_send_video_isContainVideo)
    public void onClickDeleteVideo() {
        showDeleteDialog();
    }

    @OnClick(R.id.iv_send_voice_isContainVoice)
    public void onClickDeleteAudio() {
        showDeleteDialog();
    }

    @OnClick(R.id.iv_gone_audio)
    public void onClickGoneAudio() {
        rlVoiceSquare.setVisibility(View.GONE);
    }

    /**
     * Confirm dialog for removing the attached media, titled by mediaType: 0 means audio, anything
     * else means video. Confirming hides the media area and clears the matching state; cancelling
     * only dismisses.
     */
    private void showDeleteDialog() {
        AminoDialogTwoButton dialog = new AminoDialogTwoButton(this);
        dialog.setTitle(getString(mPostViewModel.mediaType == 0 ? R.string.dialog_title_delete_audio : R.string.dialog_title_delete_video));
        dialog.setContent("");
        dialog.setLeftBtnText(getString(R.string.abandon));
        dialog.setRightBtnTextColor(getResources().getColor(R.color.orange));
        dialog.setRightBtnText(getString(R.string.sure));
        dialog.setOnBtnClickListener(new AminoDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                dialog.dismiss();
                tvVideoTitle.setVisibility(View.GONE);
                mediaContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mediaContainer, View.GONE);
                if (mPostViewModel.mediaType == 0) {
                    RecordPlayManager.instance().releaseVideoPlayer();
                    time = 0;
                    // Clearing dir also keeps a draft saved later from bringing the deleted audio
                    // back.
                    dir = "";
                    audioPlayerView.release();
                    audioPlayerView.setVisibility(View.GONE);
                } else {
                    // Both video sources are cleared, local pick and resolved link, since the
                    // draft saver reads them; the player leaves full screen before release.
                    pictureSelectViewModel.localMediaModel.setValue(null);
                    activityViewModel.mediaInfo.setValue(null);
                    if (playerView.isFullScreenMode()) {
                        playerView.togglePlayerScreenMode(false);
                    }
                    playerView.release();
                }
                // Back to "no media", which re-enables adding either kind.
                mPostViewModel.mediaType = -1;
                mPostViewModel.toastMsg = null;
            }
        });
        dialog.show();
    }

    /**
     * Shared click handler for the toolbar buttons, the composer tools, the overlay and the star
     * chooser row.
     */
    @OnClick({R.id.btn_page_back, R.id.btn_page_right, R.id.iv_send_video, R.id.iv_add_tag, R.id.iv_send_voice, R.id.iv_add_title, R.id.iv_choose_img, R.id.v_up_layer, R.id.tvChooseStar})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_page_back:
                backPreviousPage();
                break;
            case R.id.btn_page_right:
                // A post cannot be sent while recording; stopping the recording comes first.
                if (voiceFlag == 1) {
                    HqToastUtils.showToast("正在录音中,请录制完毕后发布");
                    return;
                }
                if (starId == 0) {
                    ChooseStarActivity.start(this, REQUEST_CODE_CHOOSE_STAR);
                    HqToastUtils.showToast("添加星球后才可以发帖噢");
                    return;
                }
                // A hidden title is cleared so it is not posted even if text was typed before
                // hiding.
                if(llTitleLayout.getVisibility() == View.GONE) etSendTitle.setText("");
                // Result arrives in the isBindPhone observer set up in setupSubscribers, which
                // then posts or asks for a phone bind.
                mSettingsViewModel.isBindPhone();
                KeyboardHelper.hideSoftInput(this);
                // Source page decides the tracking event: one of two list sources with values 1 or
                // 2, otherwise a click event carrying the star id.
                if("StarCircleFragment".equals(sSourcePageName)) {
                    TrackerUtility.trackEventWithGIOAndUmeng("ListAddPostButtonClick", new TrackPair<>("ListThreadSource", 1));
                }else if("StarFocusFragment".equals(sSourcePageName)){
                    TrackerUtility.trackEventWithGIOAndUmeng("ListAddPostButtonClick", new TrackPair<>("ListThreadSource", 2));
                }else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("star_id", starId);
                    TrackerUtility.leaveTrace(this, "AddPostButtonClick", "AddPostButtonClick", params);
                    HashMap<String, String> umengParams = new HashMap<>();
                    umengParams.put("starId", String.valueOf(starId));
                    MobclickAgent.onEvent(this, "AddPostButtonClick", umengParams);
                }
                break;
            case R.id.tvChooseStar:
                ChooseStarActivity.start(this, REQUEST_CODE_CHOOSE_STAR);
                break;
            case R.id.iv_send_video:
                showVideoSelectView();
                break;
            case R.id.iv_add_tag:
                StarAddTagActivity.starMe(this, starId);
                break;
            case R.id.iv_send_voice:
                showAudioRecordView();
                break;
            case R.id.iv_add_title:
                // Toggles the title row and its button label, then moves focus to the title when
                // it is now shown, else back to the body.
                llTitleLayout.setVisibility(llTitleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivAddTitle.setText(llTitleLayout.getVisibility() == View.VISIBLE ? getString(R.string.gone_title) : getString(R.string.add_title));
                if(TextUtils.equals(ivAddTitle.getText(), getString(R.string.gone_title)))
                    etSendTitle.requestFocus();
                else etNewContent.requestFocus();
                break;
            case R.id.iv_choose_img:
                // Pictures cannot be added while the mic is recording.
                if (voiceFlag == 1) {
                    HqToastUtils.showToast("录音过程中不可加入图片哦");
                    return;
                }
                callGallery();
                break;
            case R.id.v_up_layer:
                vUpLayer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vUpLayer, View.GONE);
                break;
        }
    }

    /**
     * Hides the voice panel and the overlay above the content.
     */
    public void voiceImgGray() {
        rlVoiceSquare.setVisibility(View.GONE);
        vUpLayer.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(vUpLayer, View.GONE);
    }

    /**
     * Shows the voice panel and hides the keyboard so the panel is not covered.
     */
    public void voiceImgGreen() {
        rlVoiceSquare.setVisibility(View.VISIBLE);
        KeyboardHelper.hideSoftInput(this);
    }

    /**
     * Type 1 shows the video-adding text, any other type the posting text. With a video attached
     * (mediaType 1) the view's showLoading variant is used, otherwise plain show.
     */
    protected void showLoading(int loadingType) {
        if (loadingView == null) return;
        BaseLoadingView baseLoadingView = (BaseLoadingView) loadingView;
        if (loadingType == 1) {
            baseLoadingView.setContent(R.string.video_adding);
        } else {
            baseLoadingView.setContent(R.string.posting);
        }
        if (mPostViewModel.mediaType == 1) {
            baseLoadingView.showLoading();
        } else {
            baseLoadingView.show();
        }
    }

    /**
     * A null message is treated as type 0, the posting text.
     */
    @Override
    public void showLoading(LoadingMessage loadingMessage) {
        showLoading(loadingMessage != null ? loadingMessage.mType : 0);
    }

    /**
     * Restores a draft into the UI. The title row opens only for a non-empty title, the tag only
     * for a non-empty channel. A saved recording path is recompiled so compileResult registers the
     * audio again, and a saved local video goes back through the picture model.
     */
    private void updateData(SaveSendArticleManager.SaveData data) {
        if (!TextUtils.isEmpty(data.sendTitle)) {
            llTitleLayout.setVisibility(View.VISIBLE);
            etSendTitle.setText(data.sendTitle);
            etSendTitle.requestFocus();
            ivAddTitle.setText(getString(llTitleLayout.getVisibility() == View.VISIBLE ? R.string.gone_title : R.string.add_title));
        }

        if (!TextUtils.isEmpty(data.channel)) {
            mChannel = data.channel;
            mChannelId = data.channelId;
            ivAddTag.setText(String.valueOf(mChannel));
        }

        if (!TextUtils.isEmpty(data.dir)) {
            mediaContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mediaContainer, View.VISIBLE);
            audioPlayerView.setVisibility(View.VISIBLE);
            audioPlayerView.showCloseView();
            videoEditorHelper.audioComplieToMP3(liveWindow, data.dir);
        }
        // pictureSelectViewModel is assigned in setupSubscribers; the null check skips video
        // restore if that has not run yet.
        if (data.localMedia != null && pictureSelectViewModel != null) {
            pictureSelectViewModel.onSelectVideoSuccess(data.localMedia);
        }
        if (!TextUtils.isEmpty(data.videoTitle)) {
            mediaContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mediaContainer, View.VISIBLE);
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(data.videoTitle);
        }
        checkboxOriginal.setChecked(data.isOriginal);
        // Pictures are registered with the post model before the editor blocks are restored, so
        // the paths shown in the editor match the model.
        if (data.picturesLiveData != null) mPostViewModel.setPictures(data.picturesLiveData);
        etNewContent.setEditData(data.buildEditData);
    }

    /**
     * Back handling in order: the success view finishes with RESULT_OK; an open link input is just
     * closed; back is ignored while postStatus is 0 (posting); during recording a leave dialog
     * appears; otherwise a save/delete dialog appears only if there is content, media or an
     * existing draft.
     */
    private void backPreviousPage() {
        if (threadPostSuccessView.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (viewAddVideoLink.getVisibility() == View.VISIBLE) {
            viewAddVideoLink.setVisibility(View.GONE);
            return;
        }
        if (mPostViewModel.postStatus.getValue() != null && mPostViewModel.postStatus.getValue() == 0)
            return;
        if (voiceFlag == 1) {
            showLeaveDialog(getString(R.string.dialog_title_sure_to_leave_in_recording), false);
            return;
        }
        getEditData();
        // Example: one image and no text gives picCount 1, so the dialog shows. Empty text, no
        // pictures, mediaType -1 and no draft finishes right away.
        if (textCount > 0 || picCount > 0 || mPostViewModel.mediaType != -1 || SaveSendArticleManager.getSaveData(this, starId) != null) {
            showLeaveDialog(getString(R.string.dialog_title_sure_to_leave), true);
        } else {
            KeyboardHelper.hideSoftInput(this);
            finish();
        }
    }

    /**
     * Two modes. With isEditContentBack true it is a draft prompt whose left button deletes the
     * draft and leaves and whose right button saves and leaves. With false the left button just
     * closes, while the right button leaves without saving.
     */
    private void showLeaveDialog(String title, final boolean isEditContentBack) {
        if (isEditContentBack && KeyboardHelper.isSoftShowing(this))
            KeyboardHelper.hideSoftInput(this);
        AminoDialogTwoButton dialog = new AminoDialogTwoButton(this);
        dialog.setTitle(title);
        if (isEditContentBack)
            dialog.isShowClose();
        String content = isEditContentBack ? getString(R.string.dialog_content_sure_to_leave) : "";
        dialog.setContent(content);
        String leftBtnText = isEditContentBack ? getString(R.string.delete) : getString(R.string.cancel);
        dialog.setLeftBtnText(leftBtnText);
        dialog.setRightBtnTextColor(getResources().getColor(R.color.orange));
        String rightBtnText = isEditContentBack ? getString(R.string.save) : getString(R.string.sure);
        dialog.setRightBtnText(rightBtnText);
        dialog.setOnBtnClickListener(new AminoDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                if (!isEditContentBack) {
                    dialog.dismiss();
                } else {
                    // Discarding removes any draft stored under this star id before leaving.
                    SaveSendArticleManager.removeData(SendArticleActivity.this, starId);
                    dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                if (isEditContentBack) {
                    // Saves everything needed for updateData: tag, title, editor blocks, recording
                    // path, local video, link title (empty if none), original flag and pictures.
                    SaveSendArticleManager.setSaveData(SendArticleActivity.this, starId, mChannelId, mChannel,
                            etSendTitle.getText().toString(), etNewContent.buildEditData(), dir,
                            pictureSelectViewModel.localMediaModel.getValue(),
                            activityViewModel.mediaInfo.getValue() != null ? activityViewModel.mediaInfo.getValue().title : "",
                            checkboxOriginal.isChecked(), mPostViewModel.getPicturesMap());
                }
                KeyboardHelper.hideSoftInput(SendArticleActivity.this);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Limit of 10 pictures per post; the picker is asked only for the remaining slots. Example:
     * with 7 pictures it asks for 3, and with 10 it only shows a toast.
     */
    private void callGallery() {
        if (mPostViewModel.getPictureSize() < 10) {
            pictureSelectViewModel.selectPicture(this, 2, 10 - mPostViewModel.getPictureSize(), true, false, 1, 1);
        } else {
            HqToastUtils.showToast(getString(R.string.should_only_add_some_pictures, 10));
        }
    }

    /**
     * Refuses when a video is attached, and when a finished recording exists (mediaType 0 while
     * idle). During a recording mediaType is also 0 but voiceFlag is 1, so the panel can still be
     * toggled to stop it.
     */
    private void showAudioRecordView() {
        if (mPostViewModel.mediaType == 1) {
            HqToastUtils.showToast(R.string.should_add_audio_after_delete_video);
            return;
        }
        // voiceFlag 0 together with mediaType 0 means a finished recording is already attached.
        if (voiceFlag == 0 && mPostViewModel.mediaType == 0) {
            HqToastUtils.showToast(R.string.should_only_add_one_audio);
            return;
        }
        if (rlVoiceSquare != null) {
            if (rlVoiceSquare.getVisibility() == View.VISIBLE) {
                voiceImgGray();
            } else {
                voiceImgGreen();
            }
        }
    }

    /**
     * Created on first use and kept; onDestroy clears its listener and dismisses it.
     */
    private VideoSelectPopupWindow videoSelectPopupWindow;

    /**
     * Only one media item per post: refuses if a video or audio is attached. Otherwise it shows a
     * popup where item 0 picks a local video and any other item opens the link input, whose
     * confirmed URL is resolved by the activity's view model.
     */
    private void showVideoSelectView() {
        if (mPostViewModel.mediaType == 1) {
            HqToastUtils.showToast(R.string.should_only_add_one_video);
            return;
        } else if (mPostViewModel.mediaType == 0) {
            HqToastUtils.showToast(R.string.should_add_video_after_delete_audio);
            return;
        }
        if (videoSelectPopupWindow == null) {
            videoSelectPopupWindow = new VideoSelectPopupWindow(this);
            videoSelectPopupWindow.setOnItemClickListener(position -> {
                if (position == 0) {
                    pictureSelectViewModel.selectVideos(this, 2, 1);
                } else {
                    viewAddVideoLink.setVisibility(View.VISIBLE);
                    viewAddVideoLink.setOnSureListener(url -> activityViewModel.startGetMediaInfoFromLink(url));
                }
            });
        }
        videoSelectPopupWindow.showAsDropDown(contentLayout);
    }

    /**
     * Handles the tag and star chooser results, then passes results to the picture model for
     * picker requests. The tag branch returns early, so its result never reaches the picture
     * model.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 10: result of the tag selection page
            if (requestCode == 10) {
                // An OK result with no data clears the chosen tag.
                if (data == null) {
                    ivAddTag.setText(getString(R.string.add_tag));
                    mChannel = "";
                    mChannelId = 0;
                    return;
                }
                mChannel = data.getStringExtra("star_tag_name");
                mChannelId = data.getIntExtra("star_tag_id", 0);
                ivAddTag.setText(String.valueOf(mChannel));
                return;
            }else if(requestCode == REQUEST_CODE_CHOOSE_STAR) {
                StarInfoModel starInfoModel = (StarInfoModel) data.getSerializableExtra(KEY_STAR_INFO);
                starId = starInfoModel.id;
                tvChooseStar.setText(starInfoModel.name);
                // The draft stored under id 0 (written before a star was chosen) is removed once a
                // real star is picked.
                SaveSendArticleManager.removeData(this, 0);
            }
        }


        pictureSelectViewModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each image is inserted through a 10ms delayed post on the main handler, not during the
     * LiveData callback itself.
     */
    private void insertImages(Set<String> pictureList) {
        for (String imgPath : pictureList) {
            ThreadPoolManager.getMainHandler().postDelayed(() -> etNewContent.insertImage(imgPath), 10);
        }
    }

    /**
     * Counts characters across text blocks and the number of image blocks. Example: blocks "ab",
     * an image and "cde" give textCount 5 and picCount 1; a block with both fields null counts as
     * neither.
     */
    private void getEditData() {
        textCount = 0;
        picCount = 0;
        for (RichTextEditor.EditData editData : etNewContent.buildEditData()) {
            if (editData.inputStr != null) {
                textCount += editData.inputStr.length();
            } else if (editData.imagePath != null) {
                picCount++;
            }
        }
    }

    /**
     * Stops the tick timer, the editor helper, the event listener registered in initViews, both
     * players, the recorder and the popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        videoEditorHelper.onDestroy();
        removeEventListener();
        if (audioPlayerView != null) audioPlayerView.release();
        RecordPlayManager.instance().releaseVideoPlayer();
        if (recordAudioManager != null) {
            recordAudioManager.closeAudioRecorder();
            recordAudioManager = null;
        }
        if (videoSelectPopupWindow != null) {
            videoSelectPopupWindow.setOnItemClickListener(null);
            videoSelectPopupWindow.dismiss();
            videoSelectPopupWindow = null;
        }
        if (threadPostSuccessView != null) threadPostSuccessView.onDestroy();
    }


    /**
     * Forwards onStop to the video editor helper.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoEditorHelper.onStop();
    }

    /**
     * Acts only when the body editor, not a visible title, has focus. If the cursor is in the last
     * block, the full scroll to the bottom is posted so it runs after the layout change from the
     * keyboard; otherwise the view scrolls to the top of the focused text block.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        if (!etSendTitleFocus || llTitleLayout.getVisibility() == View.GONE) {
            if (etNewContent.isLastView()) {
                ThreadPoolManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        scroll_send_article.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                scroll_send_article.scrollTo(0, etNewContent.findEditTextViewTop());
            }
        }
    }


    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * Fired on the main thread after the bind dialog succeeds, so the post goes out with the
     * current title, tag and editor content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneEventBus(BindPhoneSuccessEvent bindPhoneSuccessEvent) {
        mPostViewModel.startPost(starId, mChannelId, etSendTitle.getText().toString(), mChannel, etNewContent.buildEditData());
    }

}
