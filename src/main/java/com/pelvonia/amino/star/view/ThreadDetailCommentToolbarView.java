/*
 * Runs the bottom comment bar on the thread detail screen, switching between a collapsed row of
 * like, share and favourite actions and an expanded editor that sends text, one picture or one
 * recorded voice clip as a new comment or a reply. Setup must run in order: the constructor
 * inflates and binds the views, setupSubscribers obtains the view models and observes their
 * LiveData, and only then may bindData run, since it calls into the comment view model. Voice
 * state is shared across touch, timer and compile callbacks through time, voiceFlag,
 * isHaveVoiceDraft and dir. The host activity forwards keyboard open/close, back presses and
 * activity results into the public methods here.
 */
package com.pelvonia.amino.star.view;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.article.detail.ArticleCommentHelper;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.dialog.UpdataLevelDialog;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.PostMapUtil;
import com.pelvonia.amino.star.utils.StringUtils;
import com.pelvonia.amino.star.utils.superLike.SuperLikeManager;
import com.pelvonia.amino.star.viewmodel.PostCommentViewModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.viewmodel.PictureSelectViewModel;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.video.VideoEditorHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.meelivevideo.RecordAudioManager;
import com.meicam.sdk.NvsLiveWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import imageloader.libin.com.images.loader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipInputStream;

public class ThreadDetailCommentToolbarView extends RelativeLayout {
    @BindView(R.id.thread_detail_comment_toolbar)
    RelativeLayout      threadDetailCommentToolbar;
    @BindView(R.id.rl_bottom_like)
    RelativeLayout      rlBottomLike;
    @BindView(R.id.et_comment_enter)
    EditText            etCommentEnter;

    @BindView(R.id.iv_thread_comment_voice)
    ImageView           ivThreadCommentVoice;
    @BindView(R.id.iv_thread_comment_choose_img)
    ImageView           ivThreadCommentChooseImg;
    @BindView(R.id.tv_like_num)
    TextView            tvLikeNum;
    @BindView(R.id.v_gray_view)
    View                vGrayView;
    @BindView(R.id.iv_thread_like)
    ImageView           ivThreadLike;
    @BindView(R.id.lottie_avatar_an)
    LottieAnimationView lottieAvatarAn;
    @BindView(R.id.tv_bottom_share)
    TextView            tvBottomShare;
    @BindView(R.id.iv_bottom_collection_icon)
    ImageView           ivBottomCollectionIcon;
    @BindView(R.id.iv_bottom_share_icon)
    ImageView           ivBottomShareIcon;
    @BindView(R.id.thread_detail_comment_choose_image)
    ImageView           threadDetailCommentChooseImage;
    @BindView(R.id.thread_detail_comment_choose_image_close)
    ImageView           threadDetailCommentChooseImageClose;
    @BindView(R.id.thread_detail_comment_choose_image_layout)
    RelativeLayout      threadDetailCommentChooseImageLayout;
    @BindView(R.id.iv_thread_voice_mid)
    ImageView           ivThreadVoiceMid;
    @BindView(R.id.rl_thread_voice_square)
    RelativeLayout      rlThreadVoiceSquare;
    @BindView(R.id.ll_toolBar_up)
    LinearLayout        llToolBarUp;
    @BindView(R.id.send_comment_view)
    RecordPlayCommentView sendCommentView;


    /**
     * Taken from the constructor's context by a cast, so this view can only be inflated inside a
     * ThreadDetailActivity; any other context throws ClassCastException.
     */
    private ThreadDetailActivity     activity;
    /**
     * Opened by showLikeLottie for the chosen animation asset and kept here so the animator's end
     * callback can close it once playback finishes.
     */
    private ZipInputStream    zipinputstream;
    private RecordAudioManager     recordAudioManager;

    @BindView(R.id.iv_thread_voice_mid_gif)
    ImageView ivThreadVoiceMidGif;
    @BindView(R.id.tv_thread_voice_time)
    TextView      tvThreadVoiceTime;
    @BindView(R.id.tv_thread_voice_text)
    TextView      tvThreadVoiceText;
    @BindView(R.id.ll_bottom)
    LinearLayout  llBottom;
    @BindView(R.id.iv_comment_send)
    ImageView     ivCommentSend;
    @BindView(R.id.ll_bottom_share)
    RelativeLayout  llBottomShare;

    /**
     * True while the editor targets a reply to an existing comment rather than a new top-level
     * comment; it picks the send path, the hint text and whether post-success voice cleanup runs.
     */
    private boolean commentReplay = false;

    private PostCommentViewModel postCommentViewModel;
    private PictureSelectViewModel pictureSelectViewModel;

    private RxPermissions rxPermissions;

    private SuperLikeManager superLikeManager;
    private StarThreadsDetailModel threadDetailBean;
    private ArticleCommentHelper commentHelper;
    private String createName;
    private int    threadId;

    private boolean isHaveVoiceDraft   = false;  // 默认没有语音草稿

    private VideoEditorHelper videoEditorHelper;
    private Timer             timer;
    /**
     * Whole seconds recorded so far, counted up by the timer task on the UI thread; a value below
     * 1 on release means the press ended before the first tick and the clip is discarded.
     */
    private int               time = 0;
    /**
     * Set when the voice icon is tapped so that the next keyboard close reveals the voice
     * recording panel; onSoftKeyboardClosed clears it after using it once.
     */
    private boolean           voiceClickFlag = false;
    /**
     * Path of the fixed output file written by each recording, read again when the compiled clip
     * or its fallback duration is shown.
     */
    private String            dir;
    /**
     * Becomes 1 when a recording starts and goes back to 0 only on the next ACTION_UP over the
     * record button, so ACTION_UP events with no recording behind them are ignored and backLogic
     * can block leaving mid-recording.
     */
    private int               voiceFlag;
    private ShareViewModel    shareViewModel;
    private AnimationDialogManager animationDialogManager;

    public ThreadDetailCommentToolbarView(Context context) {
        this(context, null);
    }

    public ThreadDetailCommentToolbarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadDetailCommentToolbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast also gives the view direct access to the activity's callbacks used throughout,
        // such as like clicks, share, loading dialogs and scroll-to-comment.
        activity = (ThreadDetailActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_thread_detail_comment_toolbar,
                this);
        ButterKnife.bind(this, view);
        animationDialogManager = new AnimationDialogManager();

        sendCommentView.setOnCloseClick(this::sendCommentViewOnCloseClick); // 关闭语音录制的时候
        etCommentEnter.setOnEditorActionListener((v, actionId, event) -> {
            // 4 is the value of EditorInfo.IME_ACTION_SEND, so the keyboard's send key posts the
            // comment like the send icon does; returning true consumes the action so the IME does
            // not also handle it.
            if (actionId == 4) {
                sendCommentContent();
                return true;
            }
            return false;
        });

        ivThreadVoiceMid.setOnTouchListener((v, motionEvent) -> ivThreadVoiceMidEvent(motionEvent));


        initAnimation();
        superLikeManager = new SuperLikeManager(activity);
        // A release ends any super-like long press and forwards the like to the activity;
        // returning false leaves the event unconsumed so the ButterKnife click and long-click
        // handlers bound to the same view still receive it.
        rlBottomLike.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && superLikeManager != null) {
                    activity.clickRlBottomLike();
                    superLikeManager.cancleSuperLikeLongClick();
                }
                return false;
            }
        });
    }

    /**
     * Sets up the like animation view once; its end listener restores the static like icon, hides
     * the animation and closes the asset stream opened by showLikeLottie.
     */
    private void initAnimation() {
        lottieAvatarAn.enableMergePathsForKitKatAndAbove(true);
        lottieAvatarAn.setRenderMode(RenderMode.HARDWARE);
        lottieAvatarAn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivThreadLike.setVisibility(View.VISIBLE);
                lottieAvatarAn.setVisibility(View.GONE);
                if (lottieAvatarAn != null) lottieAvatarAn.clearAnimation();
                try {
                    if(null != zipinputstream){
                        zipinputstream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    String currentAn = "";
    String like = "likelike.zip";
    String likeExp = "likelike_exp.zip";
    /**
     * Plays the like animation, using the experience variant when the server reported a non-zero
     * experience gain and the plain one otherwise. The static icon is made invisible rather than
     * gone so the layout keeps its space while the animation covers it. The asset zip is decoded
     * asynchronously and only played when the composition carries an image map. When the same
     * result reports a level-up and the activity says it is a star entry, a level dialog is shown
     * 1800 ms later, after the like animation has had time to run.
     */
    public void showLikeLottie(ExpModel expModel){
        if(expModel != null && expModel.getAction_exp() != null && expModel.getAction_exp().getExp() != 0) {
            currentAn = likeExp;
        }else {
            currentAn = like;
        }
        if(lottieAvatarAn.getVisibility() == View.VISIBLE){
        }else {
            lottieAvatarAn.setVisibility(View.VISIBLE);
        }
        ivThreadLike.setVisibility(View.INVISIBLE);
        try {
            InputStream inputStream = getResources().getAssets().open(currentAn);
            zipinputstream = new ZipInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LottieCompositionFactory.fromZipStream(zipinputstream, currentAn).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                if (composition.getImages() == null){
                }else {
                    if (lottieAvatarAn == null) return;
                    lottieAvatarAn.setComposition(composition);
                    lottieAvatarAn.playAnimation();
                }
            }
        });
        if(expModel != null && expModel.getAction_exp() != null && expModel.getAction_exp().isUpgrade() && activity.isStarEntry()){
            ThreadPoolManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdataLevelDialog dialog = new UpdataLevelDialog(activity, expModel.getAction_exp().getLevel());
                    dialog.setCancelable(true);
                    dialog.show();
                }
            },1800);
        }

    }

    /**
     * Must be called before bindData or any click: it creates the picture, comment and share view
     * models scoped to the activity and wires every observer that drives this bar.
     */
    public void setupSubscribers(ArticleCommentHelper commentHelper) {
        this.commentHelper = commentHelper;
        pictureSelectViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(PictureSelectViewModel.class);
        postCommentViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(PostCommentViewModel.class);
        // postStatus codes: 0 means a send has started (show loading, hide keyboard), 2 means it
        // failed (hide loading and toast the server message, or a generic failure string when that
        // message is empty), 1 means it succeeded.
        postCommentViewModel.postStatus.observe(activity, integer ->{
            Log.d("onChangedinteger","" + integer);
            switch (integer) {
                case 0:
                    activity.showLoading(null);
                    KeyboardHelper.hideSoftInput(activity);
                    break;
                case 2:
                    activity.hideLoading(null);
                    HqToastUtils.showToast(TextUtils.isEmpty(postCommentViewModel.toastMsg) ? activity.getString(R.string.post_failed) : postCommentViewModel.toastMsg);
                    break;
                case 1:
                    onPostCommentSuccess();
                    KeyboardHelper.hideSoftInput(activity);
                    break;
            }
        });

        videoEditorHelper = new VideoEditorHelper(activity);
        // Receives the MP3 compile result started by stopRecording. A null result still shows the
        // play bar for the raw recording, with its duration read from the file and divided by
        // 1,000,000, but registers no audio with the comment model, so only a successful compile
        // attaches audio to the post.
        videoEditorHelper.compileResult.observe(activity, result -> {
            if (result == null) {
                setPlayView(dir, StringUtils.getTime(dir, 1) / 1000000);
                return;
            }
            setPlayView(dir, result.duration);
            postCommentViewModel.setAudioInfo(result.outputSource, result.duration);
        });

        // Fed by pictureSelectViewModel after a pick; null or empty maps are ignored, otherwise
        // the key taken from the map is loaded as the preview thumbnail, the map is handed to the
        // comment model, and the keyboard is raised so the user can add text.
        pictureSelectViewModel.picturesLiveData.observe(activity, map -> {
            if (map == null || map.isEmpty())
                return;
            selectedCommentImage(activity, PostMapUtil.getKeyOrNull(map));
            postCommentViewModel.setPicturesMap(map);
            threadDetailCommentChooseImageLayout.setVisibility(VISIBLE);
            KeyboardHelper.showSoftInput(activity, etCommentEnter);
        });

        shareViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(ShareViewModel.class);
        // Writes the new favourite state back into the bound thread model as 1 or 0, so the next
        // favourite tap toggles from it; this relies on bindData having set threadDetailBean
        // first.
        shareViewModel.collectedOrNot.observe(activity, collected -> {
            if (collected == null)
                return;
            threadDetailBean.isFavorite = (collected ? 1 : 0);
            setCollectionIcon(collected);
            activity.updateDate();
        });
    }

    /**
     * Stores the thread identity used for top-level comments and favourites, sets the hint to
     * address the thread author, reflects the favourite and liked states, and passes the
     * recommendation source and token on to the comment model.
     */
    public void bindData(int threadId, StarThreadsDetailModel bean) {
        this.threadId = threadId;
        threadDetailBean = bean;
        createName = threadDetailBean.nickname;
        etCommentEnter.setHint(getResources().getString(R.string.thread_comments, createName));
        setCollectionIcon(threadDetailBean.isFavorite == 1);
        if (threadDetailBean.hasLike)
            setLikeViewAfterLiked();
        postCommentViewModel.setRecommendData(activity.getRecommendFrom(), threadDetailBean.recommendToken);
    }

    private void setCollectionIcon(boolean isCollected) {
        if (isCollected) {
            ivBottomCollectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.thread_toolbar_collectioned));
        } else {
            ivBottomCollectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.thread_toolbar_uncollection));
        }
    }

    @OnClick({R.id.iv_comment_send, R.id.iv_thread_comment_voice, R.id.iv_thread_comment_choose_img,
            R.id.thread_detail_comment_choose_image, R.id.thread_detail_comment_choose_image_close, R.id.rl_bottom_like,
            R.id.v_gray_view, R.id.iv_bottom_collection_icon, R.id.ll_bottom_share,
            R.id.et_comment_enter})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Favouriting requires a login; the current isFavorite flag is sent so the view model
            // can decide between adding and removing, and the result returns through the
            // collectedOrNot observer.
            case R.id.iv_bottom_collection_icon: // collection
                if (!UserManager.ins().isUserLoggedIn()) {
                    LoginActivity.startWithDialog(activity);
                    return;
                }
                if(threadDetailBean!=null) {
                    shareViewModel.collectOrNot(threadId, threadDetailBean.isFavorite == 1);
                }
                break;
            case R.id.ll_bottom_share:
                activity.clickBottomShare(0);
                break;
            case R.id.rl_bottom_like: // like
                // A tap shows the super-like effect and also forwards the like to the activity.
                superLikeManager.showSuperLike(view);
                activity.clickRlBottomLike();
                break;
            case R.id.iv_thread_comment_voice:
                onClickToSelectVoice();
                break;
            case R.id.iv_thread_comment_choose_img:
                onClickToSelectImage();
                break;
            case R.id.v_gray_view:
                clickVGrayView();
                break;
            case R.id.iv_comment_send:
                sendCommentContent();
                break;
            case R.id.thread_detail_comment_choose_image_close:
                onClickRemoveSelectedImage();
                break;
            case R.id.thread_detail_comment_choose_image:
                onClickSelectedImage();
                break;
            case R.id.et_comment_enter:
                // Treated as a new comment unless a reply is already in progress with text typed;
                // for example, with commentReplay true and an empty field, isCreator becomes true
                // and the editor switches back to commenting on the thread.
                boolean isCreator = !(commentReplay && etCommentEnter.length() > 0);
                TrackerUtility.leaveTrace(activity,"CommentInputClick");
                MobclickAgent.onEvent(activity,"CommentInputClick");
                onClickedToComment(isCreator);
                break;
        }
    }

    @OnLongClick({R.id.rl_bottom_like})
    public boolean onLongClickName(View v){// long click
        superLikeManager.longClickShowSuperLike(v);
        return true;
    }

    /**
     * Collapses the editor back to the action row when the dim overlay is tapped, hiding the send
     * button, the upper tool row and the voice panel before dismissing the keyboard.
     */
    public void clickVGrayView() {
        rlBottomLike.setVisibility(VISIBLE);
        llBottomShare.setVisibility(VISIBLE);
        ivBottomCollectionIcon.setVisibility(VISIBLE);
        ivCommentSend.setVisibility(GONE);
        llToolBarUp.setVisibility(GONE);
        rlThreadVoiceSquare.setVisibility(GONE);

        KeyboardHelper.hideSoftInput(activity);

        vGrayView.setVisibility(GONE);
    }

    /**
     * Hides the preview first, then drops the picture from the comment model so the empty-content
     * check in sendCommentContent and the voice/image exclusion see no picture.
     */
    public void onClickRemoveSelectedImage() {
        threadDetailCommentChooseImageLayout.setVisibility(GONE);
        postCommentViewModel.removePicture();
    }

    /**
     * Opens the chosen picture in the activity's image viewer; the 100 ms delay lets the keyboard
     * start closing before the viewer appears. Nothing happens when no picture is held or its url
     * is empty.
     */
    public void onClickSelectedImage() {
        ImageBean selected = postCommentViewModel.getCurrentSelectedPic();
        if (selected == null || TextUtils.isEmpty(selected.url))
            return;

        KeyboardHelper.hideSoftInput(activity);
        ArrayList<ImageBean> imagesList = new ArrayList<>(1);
        imagesList.add(selected);
        ThreadPoolManager.getMainHandler().postDelayed(()->activity.showCommentImageWatcher(imagesList, 3),100);
    }

    /**
     * Refuses to send when there is no picture, no voice draft and the trimmed text is empty. In
     * reply mode a selected child reply wins: the post targets its top-level comment, its own id
     * and its author's uid. Otherwise the selected top-level comment is used with zeros for the
     * child id and uid, and nothing is sent if neither is selected. Outside reply mode the comment
     * goes to the thread itself.
     */
    public void sendCommentContent() {
        String content = etCommentEnter.getText().toString().trim();
        if (postCommentViewModel.getPictureSize() == 0 && !isHaveVoiceDraft && content.length() == 0) {
            HqToastUtils.showToast(R.string.please_enter_some_comment);
            return;
        }


        if (commentReplay) {
            if (commentHelper.selectedChildItem == null) {
                if (commentHelper.selectedItem == null) {
                    return;
                }
                postCommentViewModel.startSendComment(commentHelper.selectedItem.getComment_id(), 0,
                        0, content);
            } else {
                postCommentViewModel.startSendComment(commentHelper.selectedChildItem.getTop_level_comment_id(),
                        commentHelper.selectedChildItem.getId(), commentHelper.selectedChildItem.getUid(), content);
            }
        } else {
            postCommentViewModel.startSendComment(threadId, content);
        }
    }

    /**
     * Runs on postStatus 1: clears the picture preview, voice play bar and text and restores the
     * thread hint. The voice draft reset and the activity's comment-count increment only apply to
     * top-level comments. Star members get an experience dialog built from the returned experience
     * model that closes after 2000 ms, while others get a toast. Both cases then scroll the list
     * to the comment.
     */
    private void onPostCommentSuccess() {
        threadDetailCommentChooseImageLayout.setVisibility(GONE);
        sendCommentView.setVisibility(View.GONE);

        etCommentEnter.setText("");
        etCommentEnter.setHint(String.format(getResources().getString(R.string.thread_comments), createName));

        if (!commentReplay) {
            initVoideType();
            activity.onPostCommentSuccessAddCommentNum();
        }

        activity.onPostCommentSuccess();

        if (threadDetailBean != null) {
            if (threadDetailBean.isStarMember) {
                String title = activity.getString(postCommentViewModel.mExpModel != null && postCommentViewModel.mExpModel.isIs_sf()
                        ? R.string.experience_dialog_sf_content : R.string.experience_dialog_content);
                if (postCommentViewModel.mExpModel != null) {
                    animationDialogManager.showExperienceDialog(activity, title, postCommentViewModel.mExpModel.getAction_exp(),
                            postCommentViewModel.mExpModel.getGold(), activity.isStarEntry());

                    postDelayed(() -> animationDialogManager.stopDialog(), 2000);//评论成功后弹框提示，2秒后关闭
                }
            } else {
                HqToastUtils.showToast("评论成功");
            }
            activity.scrollToCommentItem();
        }
    }

    /**
     * 语音message
     */
    public boolean ivThreadVoiceMidEvent(MotionEvent motionEvent) {
        // Only ACTION_UP is handled, because recording is started elsewhere by the long-press
        // path. Every path returns false, leaving the touch unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // No recording was started by this press, for instance when a permission or state
            // check refused it, so there is nothing to stop.
            if (voiceFlag == 0) {
                return false;
            }
            voiceFlag = 0;
            // After the 60-second limit has already stopped a recording, voiceFlag is still 1, so
            // the later release only clears the flag here and does not stop the recording a second
            // time.
            if (isHaveVoiceDraft) { //已经有语音草稿不再录制
                return false;
            }
            ivThreadVoiceMidGif.setVisibility(GONE);
            // Released before the first timer tick, which fires 1000 ms after the start, so the
            // clip is discarded: the timer is cancelled, the labels are reset and the recorder is
            // stopped without creating a draft.
            if( time < 1){
                HqToastUtils.showToast("录制时间过短");
                time = 0;
                if (timer != null) {
                    timer.cancel();   //  取消timer
                    timer.purge();
                    timer = null;
                }
                tvThreadVoiceTime.setText("0s");
                tvThreadVoiceText.setText("长按录音");
                if (recordAudioManager != null) {
                    recordAudioManager.stopAudioRecorder();
                }
                ivThreadVoiceMid.setImageDrawable(getResources().getDrawable(R.drawable.voice_start));
                return false;
            }else {
                stopRecording();
                KeyboardHelper.showSoftInput(activity, etCommentEnter);
            }
        }
        return false;
    }


    /**
     * Cancels and drops the second counter and restores the idle labels; the recorder itself is
     * left for the caller to stop.
     */
    public void resetRecordView() {
        time = 0;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        tvThreadVoiceTime.setText("0s");
        tvThreadVoiceText.setText("长按录音");
    }

    /**
     * Called when the voice play bar is closed: it discards the draft, marks the comment model as
     * having no media (-1) and releases the recorder, so the next recording creates a fresh
     * RecordAudioManager.
     */
    public void sendCommentViewOnCloseClick() {
        isHaveVoiceDraft = false;
        initVoideType();
        postCommentViewModel.mediaType = -1;

        if (recordAudioManager != null) {
            recordAudioManager.closeAudioRecorder();
            recordAudioManager = null;
        }
    }

    // 录音message
    public boolean mLongClickRecordAudio() {
        if (isHaveVoiceDraft) {
            HqToastUtils.showToast(R.string.should_only_add_one_audio_comment);
            return false;
        }
        if (ClubManagerInstance.getInstance().isInLinking()) {
            HqToastUtils.showToast(R.string.should_quite_mic);
            return false;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                startRecordAudio();
            } else {
                HqToastUtils.showToast(R.string.please_open_audio_record_permission);
            }
        });
        return false;
    }

    /**
     * Stops both the reply-box and comment-body voice players first, so their playback does not
     * overlap the new recording.
     */
    private void startRecordAudio() {
        RecordPlayCommentManager.instance().releaseVideoPlayer();// 回复框语音
        RecordPlayManager.instance().releaseVideoPlayer();// 评论主体语音


        ivThreadVoiceMidGif.setVisibility(VISIBLE);
        RequestOptions myOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(activity).load(R.drawable.voice_long_click).apply(myOptions).into(ivThreadVoiceMidGif);

        voiceFlag = 1;


        // The schedule starts the first tick after 1000 ms and repeats every 1000 ms. Each tick
        // runs on the Timer thread, so the counter and label updates are posted to the UI thread.
        // When the count reaches 60, stopRecording ends the clip automatically.
        if(timer == null){
            timer = new Timer();
        }
        time = 0;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(()-> {
                    time++;
                    tvThreadVoiceTime.setText(String.valueOf(time) + "s");
                    if(time >= 60){
                        stopRecording();
                    }
                });
            }
        }, 1000, 1000);


        tvThreadVoiceText.setText("录音中");


        // Every recording writes to this same file on external storage, so a new recording
        // replaces the previous one.
        dir = Environment.getExternalStorageDirectory() + "/StarStar/" + "voice" + ".wav";
        if (recordAudioManager == null) {
            recordAudioManager = new RecordAudioManager();
        }
        recordAudioManager.openAudioRecorder();
        recordAudioManager.startAudioRecorder(dir, 20);
        recordAudioManager.setVoiceEnvironment(0, null);

        // 0 marks the pending media as audio in the comment model; sendCommentViewOnCloseClick
        // sets it back to -1.
        postCommentViewModel.mediaType = 0;
    }

    /**
     * A comment carries either one picture or a voice clip, never both, and at most one picture;
     * both checks run before the picker opens, and its result comes back through onActivityResult
     * and picturesLiveData.
     */
    public void onClickToSelectImage() {
        if (isHaveVoiceDraft) { // 点击图片icon，没删除语音草稿
            HqToastUtils.showToast("删除语音才能插入图片/GIF");
            return;
        }
        if (postCommentViewModel.getPictureSize() > 0) { // 已经选择本地图片
            HqToastUtils.showToast(R.string.should_only_add_one_image);
            return;
        }
        pictureSelectViewModel.selectPicture(activity, 1, 1, true, false,1,1);
    }

    /**
     * Marks the intent to open the voice panel, which onSoftKeyboardClosed acts on once the
     * keyboard has gone. It refuses when a voice draft or a picture is already attached, and
     * otherwise pauses video playback and takes focus away from the text field.
     */
    public void onClickToSelectVoice() {
        voiceClickFlag = true;
        KeyboardHelper.hideSoftInput(activity);
        voiceClickFlag = true;
        if (isHaveVoiceDraft) {    // 点击message icon，已经有语音草稿
            HqToastUtils.showToast(R.string.should_only_add_one_audio_comment);
            return;
        }
        if (postCommentViewModel.getPictureSize() > 0) {
            HqToastUtils.showToast(R.string.should_add_audio_after_delete_image);
            return;
        }
        PlayerViewManager.getInstance().onPause(activity);
        etCommentEnter.clearFocus();
        etCommentEnter.setSelected(false);
    }

    /**
     * Resets only the second counter and the draft flag; the timer, labels and recorder are left
     * as they are.
     */
    private void initVoideType() {
        time = 0;
        isHaveVoiceDraft = false;
    }

    /* 显示base view */
    private void stopRecording() {
        // The draft flag is set before anything else, so later ACTION_UP events and the image
        // picker treat the clip as attached. The recorder is stopped and closed but kept in the
        // field. The play bar is shown at once, and compiling to MP3 then reports through the
        // compileResult observer, which fills in the URL and duration.
        isHaveVoiceDraft = true;

        resetRecordView();
        if (recordAudioManager != null) {
            recordAudioManager.stopAudioRecorder();
            recordAudioManager.closeAudioRecorder();
        }
        ivThreadVoiceMid.setImageDrawable(getResources().getDrawable(R.drawable.voice_start));
        ivThreadVoiceMidGif.setVisibility(GONE);
        sendCommentView.setVisibility(VISIBLE);
        videoEditorHelper.audioComplieToMP3((NvsLiveWindow) findViewById(R.id.thread_detail_comment_live_window), dir);
    }

    /**
     * Reply mode hides the upper tool row and addresses the hint to the selected child reply's
     * author, falling back to the top-level comment's author, or an empty name when neither is
     * selected. In both modes the voice panel ends hidden, the send button and dim overlay appear,
     * and the like, share and favourite actions are hidden while typing.
     */
    public void onSoftKeyboardOpened() {
        if (commentReplay) {
            llToolBarUp.setVisibility(GONE);
            String childName = "";
            if (commentHelper.selectedChildItem != null) {
                childName = commentHelper.selectedChildItem.getNickname();
            } else if (commentHelper.selectedItem != null) {
                childName = commentHelper.selectedItem.getNickname();
            }
            etCommentEnter.setHint("回复 " + childName);
        } else {
            llToolBarUp.setVisibility(VISIBLE);
            if (rlThreadVoiceSquare.getVisibility() != GONE) {
                rlThreadVoiceSquare.setVisibility(VISIBLE);
            }
            etCommentEnter.setHint(String.format(getResources().getString(R.string.thread_comments), createName));
        }
        rlThreadVoiceSquare.setVisibility(GONE);
        ivCommentSend.setVisibility(VISIBLE);
        rlBottomLike.setVisibility(GONE);//当键盘开启时，点赞分享收藏是隐藏的
        llBottomShare.setVisibility(GONE);
        ivBottomCollectionIcon.setVisibility(GONE);

        vGrayView.setVisibility(VISIBLE);
    }

    /**
     * When the keyboard closed because the voice icon was tapped, the voice panel is revealed and
     * the flag is consumed. With the panel visible the overlay stays and the action row stays
     * hidden; otherwise the bar collapses to the action row. When the panel is not showing, the
     * hint becomes the pending-draft label if text or a voice draft is waiting, or the thread hint
     * otherwise.
     */
    public void onSoftKeyboardClosed() {
        if (voiceClickFlag && rlThreadVoiceSquare.getVisibility() != VISIBLE) {
            rlThreadVoiceSquare.setVisibility(VISIBLE);
            voiceClickFlag = false;
        }
        if (rlThreadVoiceSquare.getVisibility() == VISIBLE) {

            vGrayView.setVisibility(VISIBLE);

            rlBottomLike.setVisibility(GONE); //voice view,消失点赞分享收藏
            llBottomShare.setVisibility(GONE);
            ivBottomCollectionIcon.setVisibility(GONE);
        } else {
            ivCommentSend.setVisibility(GONE);
            vGrayView.setVisibility(GONE);

            rlBottomLike.setVisibility(VISIBLE);//键盘关闭时显示点赞分享收藏
            llBottomShare.setVisibility(VISIBLE);
            ivBottomCollectionIcon.setVisibility(VISIBLE);
        }
        if(rlThreadVoiceSquare.getVisibility() == GONE || rlThreadVoiceSquare.getVisibility() == View.INVISIBLE){
            llToolBarUp.setVisibility(GONE);
            if(!TextUtils.isEmpty(etCommentEnter.getText().toString().trim())){
                etCommentEnter.setHint("[草稿待发送]");
            }else if(isHaveVoiceDraft){
                etCommentEnter.setHint("[草稿待发送]");
            }else {
               etCommentEnter.setHint(String.format(getResources().getString(R.string.thread_comments), createName));

            }
        }
    }

    /**
     * Requires a login and otherwise opens the login dialog. A true argument starts a top-level
     * comment and false starts a reply; the keyboard is then raised on the text field, which
     * triggers onSoftKeyboardOpened.
     */
    public void onClickedToComment(boolean isNewComment) {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(activity);
            return;
        }
        commentReplay = !isNewComment;
        KeyboardHelper.showSoftInput(activity, etCommentEnter);
    }

    @OnLongClick({R.id.ll_bottom_voice_icon})
    public boolean onLongClickRecordAudio() {
        return mLongClickRecordAudio();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE for the upper tool row.
     */
    public void llToolBarUpState(int toolBarUpState) {
        llToolBarUp.setVisibility(toolBarUpState);
    }

    /**
     * The length passed comes from the compile result, or from the file-read fallback when
     * compiling returns nothing.
     */
    public void setPlayView(String url, long time) {  // 显示play bar
        sendCommentView.setPlayUrl(url,time);
        sendCommentView.show();
    }

    public int getRlThreadVoiceSquareState() {
        return rlThreadVoiceSquare.getVisibility();
    }

    /**
     * Loads the chosen picture's url into the preview thumbnail inside the attachment layout.
     */
    public void selectedCommentImage(Context context, String url) {
        ImageLoader.with(context).url(url).into(threadDetailCommentChooseImage);
    }

    /**
     * Makes the text field focusable and editable again with a visible cursor and requests focus;
     * stopEtCommentEnter does the reverse.
     */
    public void clearEtCommentEnter() {
        etCommentEnter.setFocusable(true);
        etCommentEnter.setCursorVisible(true);
        etCommentEnter.setFocusableInTouchMode(true);
        etCommentEnter.requestFocus();
    }

    /**
     * Detaches the editor action listener so the keyboard's send key no longer reaches
     * sendCommentContent once the screen is being torn down.
     */
    public void destoryEtCommentEnter() {
        if (etCommentEnter != null) {
            etCommentEnter.setOnEditorActionListener(null);
            etCommentEnter.clearAnimation();
        }
    }

    public void stopEtCommentEnter() {
        etCommentEnter.setCursorVisible(false);
        etCommentEnter.setFocusable(false);
        etCommentEnter.setFocusableInTouchMode(false);
    }

    /**
     * Picks the share icon from the stored login type: types 1 to 3 share one icon, 4 and 5 each
     * have their own, and any other value keeps the default share drawable.
     */
    public void setShareImage() {
        int drawble = R.drawable.thread_share_b_new;
        switch (StarPrefUtil.getLoginType()) {
            case 1:
            case 2:
            case 3:
                drawble = R.drawable.ic_share_qq;
                break;
            case 4:
                drawble = R.drawable.ic_share_wechat;
                break;
            case 5:
                drawble = R.drawable.ic_share_weibo;
                break;
        }
        ivBottomShareIcon.setImageDrawable(getResources().getDrawable(drawble));
    }

    public void setLikeViewAfterLiked() {
        ivThreadLike.setImageDrawable(getResources().getDrawable(R.drawable.like_click));
        tvLikeNum.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with one decimal, for example
     * 12345 becomes 1.2345 and is formatted as "1.2万"; smaller counts are shown as plain digits.
     */
    public void setLikeNumText(int relationCount) {
        String text = String.valueOf(relationCount);
        if (relationCount >= 10000) {
            text = String.format("%.1f", relationCount * 1.0 / 10000) + "万";
        }
        tvLikeNum.setText(text);
    }

    public void setLikeNumText(String text) {
        tvLikeNum.setText(text);
    }

    public void setShareNumText(String text) {
        tvBottomShare.setText(text);
    }

    /**
     * Lifecycle pass-through for the helper created in setupSubscribers, so the activity must not
     * call it before that setup.
     */
    public void videoEditorHelperOnDestroy() {
        videoEditorHelper.onDestroy();
    }

    public void videoEditorHelperOnStop() {
        videoEditorHelper.onStop();
    }

    /**
     * Releases the recorder and drops the reference, so a later recording builds a new
     * RecordAudioManager.
     */
    public void closeAudioRecorder() {
        if (recordAudioManager != null) {
            recordAudioManager.closeAudioRecorder();
            recordAudioManager = null;
        }
    }

    /**
     * Returns true to tell the activity the back press is handled while a recording is in
     * progress; voiceFlag stays 1 until the record button is released, including after the
     * 60-second auto stop.
     */
    public boolean backLogic() {
        if (voiceFlag == 1) {
            HqToastUtils.showToast("正在录音中");
            return true;
        }
        return false;
    }

    /**
     * Forwards the picker's result so the picture view model can publish the selection through
     * picturesLiveData, which the observer registered in setupSubscribers turns into the preview.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pictureSelectViewModel.onActivityResult(requestCode, resultCode, data);
    }
}
