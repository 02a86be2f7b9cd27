/*
 * Edits a card text of 10 to 40 characters, with typed line breaks blocked, and lets the user
 * record, play back or delete one voice clip of up to 60 seconds. The caller's text, audio path
 * and duration come in as Intent extras from start. A recording or a deletion rewrites url and
 * totalDuration through stopRecordAudio and setAudioData, and checkExpand passes those values, the
 * text and isNeedUploadAudio to the view model's startSaveExpandCard. A Timer ticks once a second
 * while recording and updates the UI through runOnUiThread. One VideoPlayer is created on demand
 * for playback and released when playback stops. When postStatus reports success, the text, url
 * and duration go back to the caller with RESULT_OK.
 */
package com.pelvonia.amino.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.mine.audio.CommonVoiceRecorder;
import com.pelvonia.amino.mine.view.CircleTimingView;
import com.pelvonia.amino.mine.viewmodel.EditExpandViewModel;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardEditCompleteClick;
import com.quavatro.cyvozo.mechanism.image.ImageCache;
import com.quavatro.cyvozo.mechanism.ttf.TTFManager;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑扩列卡
 */
public class EditExpandActivity extends BaseViewModelActivity<EditExpandViewModel> implements TextWatcher {
    /**
     * These keys serve both the Intent built in start and the result Intent set after a successful
     * save.
     */
    public static final String EXPAND_CONTENT = "expand_content";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_DURATION = "audio_duration";
    /**
     * start passes this as the request code to startActivityForResult, so the caller matches the
     * returned result by this value.
     */
    public static final int EXPAND_RESULT_CODE = 1111;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.edit_expand)
    EditText editExpand;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @BindView(R.id.tv_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tv_audio_tips)
    TextView tvAudioTips;
    @BindView(R.id.group_audio)
    Group groupAudio;
    @BindView(R.id.circle_timing_view)
    CircleTimingView circleTimingView;
    @BindView(R.id.iv_icon_audio)
    SimpleDraweeView ivIconAudio;
    @BindView(R.id.tv_audio_seconds)
    TextView tvAudioSeconds;
    @BindView(R.id.left_svga)
    SVGAImageView leftSvga;
    @BindView(R.id.right_svga)
    SVGAImageView rightSvga;
    @BindView(R.id.iv_left_bar)
    ImageView ivLeftBar;
    @BindView(R.id.iv_right_bar)
    ImageView ivRightBar;
    @BindView(R.id.group_audio_play)
    Group groupAudioPlay;
    /**
     * Seconds counted in the current recording; each timer tick adds one, and stopRecordAudio
     * resets it to 0.
     */
    private int time = 0;
    /**
     * Clip length that is sent with the save request and returned to the caller; it is 0 when
     * there is no clip.
     */
    private int totalDuration;
    private int duration;
    private Timer timer;
    /**
     * Clip location: the caller's path, the local recording path after setAudioData, or empty
     * after a delete; both playback and saving read it.
     */
    private String url;
    private String dir;
    /**
     * 0 while idle and 1 while recording, so the one record button works as both start and stop.
     */
    private int voiceFlag;
    private CommonVoiceRecorder recorder;
    private VideoPlayer audioPlayer;

    private RxPermissions rxPermissions;
    private Typeface DinFont;
    private String expandContent;
    /**
     * The text as received; checkExpand compares against it to close without saving when nothing
     * changed.
     */
    private String originalExpandContent;
    /**
     * Set by a recording or a delete, so that checkExpand saves even when the text is unchanged.
     */
    private boolean isModifyAudio = false;
    /**
     * True only after a new recording and reset by a delete; it goes with the save request.
     */
    private boolean isNeedUploadAudio = false;
    //是否在加载录音文件
    private boolean isLoadingAudio = false;

    private SVGAParser svgaParser;
    private boolean isSvgaLoad = false;
    /**
     * Holds a start request made before parsing finished, so that onComplete can start the
     * animation later.
     */
    private boolean isNeedSvgaStart = false;

    /**
     * The result comes back to the caller's onActivityResult under EXPAND_RESULT_CODE.
     */
    public static void start(Activity activity, String content, String audioPath, int duration ) {
        Intent starter = new Intent(activity, EditExpandActivity.class);
        starter.putExtra(EXPAND_CONTENT, content);
        starter.putExtra(AUDIO_URL, audioPath);
        starter.putExtra(AUDIO_DURATION, duration);
        activity.startActivityForResult(starter, EXPAND_RESULT_CODE);
    }

    @Override
    protected Class<EditExpandViewModel> getViewModelClass() {
        return EditExpandViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_expand;
    }

    @Override
    protected void initViews() {
        // A missing or empty url shows the recording controls; otherwise the playback row is shown
        // with the passed duration.
        url = getIntent().getStringExtra(AUDIO_URL);
        // Defaults to 0 when the caller gave no duration.
        totalDuration = getIntent().getIntExtra(AUDIO_DURATION, 0);
        if (TextUtils.isEmpty(url)) {
            groupAudio.setVisibility(View.VISIBLE);
            groupAudioPlay.setVisibility(View.GONE);
        } else {//展示音频
            groupAudio.setVisibility(View.GONE);
            groupAudioPlay.setVisibility(View.VISIBLE);
            ImageCache.updateImageFromResource(ivIconAudio, R.drawable.audio_play_big, false);
            ivLeftBar.setVisibility(View.GONE);
            ivRightBar.setVisibility(View.GONE);
            setAudioData(url, totalDuration);
        }
        DinFont = TTFManager.getInstance().getTypeFace(getAssets(), "DINCond-Bold-Num-Regular.ttf");
        tvAudioSeconds.setTypeface(DinFont);
        expandContent = getIntent().getStringExtra(EXPAND_CONTENT);
        // A null original never matches in checkExpand, so such a screen always saves once the
        // length checks pass.
        originalExpandContent = expandContent;
        if (expandContent != null) {
            editExpand.setText(expandContent);
            tvTextCount.setText(getResources().getString(R.string.edit_text_limit , expandContent.length() , 40));
        }
        //过滤回车
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter sees each inserted chunk and drops only a chunk that is exactly "\n"
                // by returning "". Returning null keeps the input as typed, so pasted text with a
                // newline among other characters still gets through.
                if (source.toString().equals("\n")) { //按回车键
                    return "";
                } else {
                    return null;
                }
            }
        };
        // LengthFilter comes first and caps the text at 40 characters, the same limit the counter
        // shows.
        editExpand.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), filter});
        editExpand.addTextChangedListener(this);
        KeyboardHelper.showSoftInput(this, editExpand);
        // startRecordAudio creates a new Timer when a stop or a delete has cancelled and nulled
        // this one.
        timer = new Timer();
    }

    private void initSvgaData() {
        // The parser is created here and loadSVGAData needs it, so this must run before either bar
        // animation is parsed.
        svgaParser = new SVGAParser(this);
        loadSVGAData(leftSvga, "svga/audio_left_bar.svga");
        loadSVGAData(rightSvga, "svga/audio_right_bar.svga");
    }

    private void loadSVGAData(SVGAImageView svgaImageView, String url) {
        try {
            // Parsing finishes asynchronously. onComplete shows frame 0 without playing and starts
            // the animation only if setAudioAnimStatus asked while parsing was pending. onError
            // does nothing, so isSvgaLoad stays false after a failed parse.
            svgaParser.parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaImageView == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.stepToPercentage(0, false);
                    if (isNeedSvgaStart) {
                        svgaImageView.startAnimation();
                    }
                    isSvgaLoad = true;
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @OnClick({R.id.btn_back, R.id.tv_finish, R.id.iv_audio , R.id.rl_audio_play , R.id.btn_audio_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_finish:
                checkExpand();
                break;
            case R.id.iv_audio:
                onClickRecordAudio();
                break;
            case R.id.rl_audio_play:
                // Taps within 500 ms of the previous one are ignored, so a quick double tap cannot
                // start and then stop playback.
                if (BtnClickUtils.isFastDoubleClick(500)) {
                    return;
                }
                //停止星球音频
                RecordPlayManager.instance().releaseVideoPlayer();
                // Works as a toggle: with no player, or one that is not playing, playback starts;
                // otherwise the player is released.
                if (audioPlayer == null || !audioPlayer.isPlaying()) {
                    startPlayAudio();
                } else {
                    stopPlayAudio();
                }
                break;
            case R.id.btn_audio_delete:
                // Deleting resets the clip and shows the recording controls again. isModifyAudio
                // makes the empty clip count as a change, and the timer is cancelled and nulled so
                // the next recording builds a fresh one.
                totalDuration = 0;
                releasePlayer();
                setPlayStatus(true);
                setAudioData("", 0);
                // setAudioData has just written a zero-seconds label, so that label is blanked
                // here.
                tvAudioSeconds.setText("");
                groupAudioPlay.setVisibility(View.GONE);
                groupAudio.setVisibility(View.VISIBLE);
                ivRightBar.setVisibility(View.VISIBLE);
                ivLeftBar.setVisibility(View.VISIBLE);
                isNeedUploadAudio = false;
                isModifyAudio = true;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: text not empty, at least 10 characters, recording file finished
     * loading. For example, 9 characters shows the at-least-10 toast. Twelve characters equal to
     * the original, with no audio change, close the screen without setting a result.
     */
    private void checkExpand() {
        if (editExpand.length() == 0) {
            HqToastUtils.showToast(R.string.expand_no_empty_tip);
            return;
        }
        if (editExpand.length() < 10) {
            HqToastUtils.showToast(R.string.expand_at_least_10);
            return;
        }
        if (isLoadingAudio) {
            HqToastUtils.showToast(R.string.audio_loading_retry);
            return;
        }
        if (originalExpandContent != null && originalExpandContent.contentEquals(editExpand.getText().toString()) && !isModifyAudio) {
            finish();
            return;
        }
        // The outcome comes back through postStatus, which setupSubscribers observes.
        activityViewModel.startSaveExpandCard(editExpand.getText().toString() , url , totalDuration , isNeedUploadAudio);
        reportEvent();
    }

    private void reportEvent() {
        Trackers.sendTrackData(new TrackExpCardEditCompleteClick());
    }

    private void onClickRecordAudio() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The permission is requested on every tap, reusing one RxPermissions instance; only a
        // grant leads to startRecordAudio.
        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(aBoolean -> {
            if (aBoolean) {
                startRecordAudio();
            } else {
                HqToastUtils.showToast(R.string.please_open_audio_record_permission);
            }
        });
    }

    private void startRecordAudio() {
        KeyboardHelper.hideSoftInput(this);
        if (voiceFlag == 0) {
            // Recording is refused while ClubManagerInstance reports isInLinking.
            if (ClubManagerInstance.getInstance().isInLinking()) {
                HqToastUtils.showToast(R.string.should_quite_mic);
                return;
            }
            tvAudioTime.setText(getResources().getString(R.string.audio_star_time));
            circleTimingView.startAnim();
            tvAudioTips.setText(getResources().getString(R.string.audio_finish_tip));
            if (timer == null) {
                timer = new Timer();
            }
            // The first tick comes after 1 s and then one comes every 1 s. The task runs on the
            // Timer thread, so the UI work is posted with runOnUiThread, and the null check skips
            // ticks once the views are gone. On the 60th tick time reaches 60 and stopRecordAudio
            // runs, which caps a clip at 60 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tvAudioTime == null) {
                                return;
                            }
                            time++;
                            tvAudioTime.setText(getString(R.string.audio_time , time));
                            //录音满60秒封顶
                            if (time >= 60) {
                                stopRecordAudio();
                            }
                        }
                    });
                }
            }, 1000, 1000);
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.audio_stop));
            // The recorder is built once, with the path from the first recording, and then reused
            // for later recordings.
            dir = FileUtils.getAudioRecordAacPath();
            if (recorder == null) {
                recorder = new CommonVoiceRecorder(dir);
            }
            recorder.record();
            voiceFlag = 1;
        } else {
            //录音最少3秒
            if (time < 3) {
                HqToastUtils.showToast(R.string.audio_at_least_3_seconds);
            } else {
                // Reached on the second press, and only once 3 or more ticks have passed.
                stopRecordAudio();
            }
        }
    }

    private void stopRecordAudio() {
        circleTimingView.stopAnim();
        // The tick count is copied before time is reset; after 7 ticks, totalDuration becomes 7
        // and time becomes 0.
        totalDuration = time;
        time = 0;
        voiceFlag = 0;
        groupAudio.setVisibility(View.GONE);
        // A cancelled Timer cannot schedule again, so it is nulled and startRecordAudio creates a
        // new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        tvAudioTime.setText(getResources().getString(R.string.audio_star_time));
        tvAudioTips.setText(getResources().getString(R.string.audio_start_tip));
        groupAudioPlay.setVisibility(View.VISIBLE);
        ImageCache.updateImageFromResource(ivIconAudio, R.drawable.audio_play_big, false);
        ivRightBar.setVisibility(View.GONE);
        ivLeftBar.setVisibility(View.GONE);
        tvAudioSeconds.setText("");
        //关闭录音，延迟读取录音文件
        if (recorder != null && !recorder.isComplete()) {
            recorder.close();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.audio_start));
            // After 500 ms, setAudioData replaces totalDuration with the recorder's length, and
            // isLoadingAudio is cleared.
            ThreadPoolManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadingAudio = false;
                    if (recorder != null) {
                        setAudioData(dir, (int) recorder.getLength());
                    }
                }
            }, 500);
        }
        // This runs before the delayed task, which executes on the main thread only after this
        // method returns. Until then, checkExpand refuses to save.
        isLoadingAudio = true;
        isNeedUploadAudio = true;
        isModifyAudio = true;
    }

    /**
     * Both states load the same drawable; only the boolean passed to ImageCache differs.
     */
    private void setPlayStatus(boolean isStop) {
        if (isStop) {
            ImageCache.updateImageFromResource(ivIconAudio, R.drawable.audio_play_big, false);
        } else {
            ImageCache.updateImageFromResource(ivIconAudio, R.drawable.audio_play_big, true);
        }
    }

    /**
     * The player is stopped, reset, released and then nulled, so that initPlayerIfNeed builds a
     * new one on the next play.
     */
    private void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * url, totalDuration, duration and the seconds label change together. For example, ("", 0)
     * leaves url empty and the label showing zero seconds.
     */
    private void setAudioData(String dir, int duration) {
        this.url = dir;
        this.totalDuration = duration;
        this.duration = totalDuration;
        tvAudioSeconds.setText(getResources().getString(R.string.audio_seconds , duration));
    }

    private void startPlayAudio() {
        // The icon switches to the playing state even when url is empty and no player is created.
        setPlayStatus(false);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        duration = totalDuration;
        initPlayerIfNeed();
        audioPlayer.setStreamUrl(url, false);
        audioPlayer.start();
    }

    private void initPlayerIfNeed() {
        if (audioPlayer == null) {
            audioPlayer = new VideoPlayer(EditExpandActivity.this);
            audioPlayer.setEventListener(new VideoEvent.EventListener() {
                @Override
                public void onVideoEvent(int event) {
                    // Only event 9 leads to any action; all other codes are ignored.
                    switch (event) {
                        case 9://音频流播放结束
                            stopPlayAudio();
                            break;
                        case 602:
                            break;
                        case 603:
                            break;
                    }
                }
            });
        }
    }

    private void stopPlayAudio() {
        // The player is released fully rather than paused, so every play restarts the clip from
        // the beginning.
        releasePlayer();
        setPlayStatus(true);
    }

    private void setAudioAnimStatus(boolean isStop) {
        if (isStop) {
            leftSvga.setVisibility(View.GONE);
            rightSvga.setVisibility(View.GONE);
            leftSvga.stopAnimation();
            rightSvga.stopAnimation();
        } else {
            // If the animations are not parsed yet, the request is only recorded, and the static
            // bars stay as they are.
            if (!isSvgaLoad) {
                isNeedSvgaStart = true;
                return;
            }
            ivLeftBar.setVisibility(View.GONE);
            ivRightBar.setVisibility(View.GONE);
            leftSvga.setVisibility(View.VISIBLE);
            rightSvga.setVisibility(View.VISIBLE);
            leftSvga.startAnimation();
            rightSvga.startAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that no tick posts work to a destroyed screen. The player and
        // recorder are released after the base teardown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        removeEventListener();
        if (audioPlayer != null) {
            audioPlayer.setEventListener(null);
            audioPlayer.release();
        }
        if (recorder != null) {
            recorder.close();
            recorder = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen stops, and the player is created again on the next
        // play.
        stopPlayAudio();
    }

    @Override
    protected void setupSubscribers() {
        activityViewModel.postStatus.observe(this, status -> {
            // Status 0 shows loading. Status 1 returns the text, url and duration and closes the
            // screen without hiding loading. Status 2 hides loading and shows the view model's
            // message, or a default failure text when that message is empty.
            switch (status) {
                case 0:
                    showLoading(null);
                    break;
                case 1://发布成功
                        HqToastUtils.showToast("扩列卡填写完成，待审核通过即会展示哦");
                        Intent intent = new Intent();
                        intent.putExtra(EXPAND_CONTENT , editExpand.getText().toString());
                        intent.putExtra(AUDIO_URL , url);
                        intent.putExtra(AUDIO_DURATION , totalDuration);
                        setResult(RESULT_OK, intent);
                        finish();
                    break;
                case 2://发送失败
                    hideLoading(null);
                    HqToastUtils.showToast(TextUtils.isEmpty(activityViewModel.toastMsg) ?getString(R.string.post_failed) : activityViewModel.toastMsg);
                    break;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, once the filters have applied, so the count shown never passes 40.
        tvTextCount.setText(getResources().getString(R.string.edit_text_limit , s.toString().length() , 40));
    }
}
