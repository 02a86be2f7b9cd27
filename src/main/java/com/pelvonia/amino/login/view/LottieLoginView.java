/*
 * Drives four Lottie views for the login screen: a background view and three views for the upper
 * landscape, lower landscape and portrait animations. initView binds and configures all four and
 * starts the background view. It also attaches an end listener to the upper view, which fires the
 * registered callback. playLottie(false) plays whatever the three views already hold, while
 * playLottie(true) loads each view's zip from the assets and freezes it on its last frame.
 * destroy() cancels the three views and closes any zip streams that loading opened; the background
 * view is stopped separately through stopLottieBg.
 */
package com.pelvonia.amino.login.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.ixvivo.starstar.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class LottieLoginView extends FrameLayout {
    private String TAG = "LoginActivity";

    private static final int VIEWSHOW = 0x00;
    private Context context;

    @BindView(R.id.lottie_login_bg)
    LottieAnimationView lottieLoginBg;

    @BindView(R.id.lottie_login_landscape_bg_up)
    LottieAnimationView lottieLoginLandscapeBgUp;

    @BindView(R.id.lottie_login_landscape_bg_down)
    LottieAnimationView lottieLoginLandscapeBgDown;

    @BindView(R.id.lottie_login_portrait_bg)
    LottieAnimationView lottieLoginPortraitBg;

    /**
     * Order matters: playLottie sends index 0 to the upper landscape view, 1 to the lower
     * landscape view and 2 to the portrait view.
     */
    private String[] mainAnimationArray = new String[]{"login/login_landscape_up.zip",
            "login/login_landscape_down.zip",
            "login/login_portrait.zip"};

    String loginBg = "login/login_bg.zip";
    /**
     * One stream per view; each is set only on the isGif path and closed in destroy().
     */
    private ZipInputStream zipinputstreamUp;
    private ZipInputStream zipinputstreamDown;
    private ZipInputStream zipinputstreamM;

    private LottieSuccessResultCallBack lottieSuccessResultCallBack;


    /**
     * Single slot: a later call replaces the callback, and null clears it.
     */
    public void addLottieSuccessResultCallBack(LottieSuccessResultCallBack lottieSuccessResultCallBack) {
        this.lottieSuccessResultCallBack = lottieSuccessResultCallBack;
    }

    /**
     * Callback interface local to this view, separate from the interface of the same name in
     * LottieLoginRecommendView.
     */
    public interface LottieSuccessResultCallBack {
        void onResult();
    }


    public LottieLoginView(Context context) {
        super(context);
        initView(context);

    }

    public LottieLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIEWSHOW:
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_lottie_login, this);
        ButterKnife.bind(this);

        /**
         * 默认登入动画设置
         */
        lottieLoginBg.enableMergePathsForKitKatAndAbove(true);
        // Each of the four views gets the same setup: hardware rendering, plus merge paths, which
        // are off by default in Lottie.
        lottieLoginBg.setRenderMode(RenderMode.HARDWARE);

        lottieLoginLandscapeBgUp.enableMergePathsForKitKatAndAbove(true);
        lottieLoginLandscapeBgUp.setRenderMode(RenderMode.HARDWARE);

        lottieLoginPortraitBg.enableMergePathsForKitKatAndAbove(true);
        lottieLoginPortraitBg.setRenderMode(RenderMode.HARDWARE);

        lottieLoginLandscapeBgDown.enableMergePathsForKitKatAndAbove(true);
        lottieLoginLandscapeBgDown.setRenderMode(RenderMode.HARDWARE);

        // Starts only the background view; the other three wait for playLottie.
        showLottieBg(loginBg);

        // Only the upper landscape view reports its end, so the callback follows that view's
        // playback, not the lower or portrait ones.
        lottieLoginLandscapeBgUp.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs for each completed playback of the upper view; nothing happens when no
                // callback is registered.
                if (lottieSuccessResultCallBack != null) {
                    lottieSuccessResultCallBack.onResult();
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

    /**
     * Same as playLottie(false): plays the compositions the three views already hold.
     */
    public void playLottie() {
        playLottie(false);
    }

    /**
     * Starts the three views in the order upper, lower, portrait. With isGif true each starts its
     * own asynchronous load, so their results may arrive in any order.
     */
    public void playLottie(boolean isGif) {
        showLottieUp(mainAnimationArray[0], isGif);
        showLottieDown(mainAnimationArray[1], isGif);
        showLottieM(mainAnimationArray[2], isGif);
    }

    /**
     * 停止
     */
    public void stopLottieBg() {
        // Only the background view is cancelled; destroy() does not touch it.
        lottieLoginBg.cancelAnimation();
    }

    private void showLottieBg(final String filePath) {
        // Plays whatever composition lottieLoginBg already holds; nothing is loaded here.
        lottieLoginBg.playAnimation();
    }

    /**
     * 设置加载进来的动画文件上半部分
     *
     * @param filePath 文件路径
     * @param isGif    是否长时间停留在动画完毕那一帧
     */
    private void showLottieUp(final String filePath, final boolean isGif) {
        // True loads the zip and holds its last frame; false just plays the view's current
        // composition without loading anything.
        if (isGif) {
            try {
                InputStream inputUp = getResources().getAssets().open(filePath);
                zipinputstreamUp = new ZipInputStream(inputUp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // filePath also serves as Lottie's cache key for the parsed composition.
            LottieCompositionFactory.fromZipStream(zipinputstreamUp, filePath)
                    .addListener(new LottieListener<LottieComposition>() {

                                     @Override
                                     public void onResult(LottieComposition composition) {

                                         // A composition without an image asset map is ignored
                                         // without logging.
                                         if (composition.getImages() != null) {
                                             // The field is nulled by unbind, which may run before
                                             // this asynchronous result arrives.
                                             if (lottieLoginLandscapeBgUp == null) {
                                                 return;
                                             }
                                             lottieLoginLandscapeBgUp.setComposition(composition);
                                             if (isGif) {
                                                 // Progress 1f is the last frame, so the view shows
                                                 // the finished state without running the animation.
                                                 lottieLoginLandscapeBgUp.setProgress(1f);
                                             } else {
                                                 lottieLoginLandscapeBgUp.playAnimation();
                                             }
                                         }
                                     }
                                 }
                    );
        } else {
            // Plays the composition the view already holds; when it finishes, the end listener
            // attached in initView fires.
            lottieLoginLandscapeBgUp.playAnimation();
        }

    }

    /**
     * 设置加载进来的动画文件下半部分
     *
     * @param filePath 文件路径
     * @param isGif    是否长时间停留在动画完毕那一帧
     */
    private void showLottieDown(final String filePath, final boolean isGif) {
        // Same flow as showLottieUp, applied to the lower landscape view and its own stream field.
        if (isGif) {
            try {
                InputStream inputDown = getResources().getAssets().open(filePath);
                zipinputstreamDown = new ZipInputStream(inputDown);
            } catch (IOException e) {
                e.printStackTrace();
            }
            LottieCompositionFactory.fromZipStream(zipinputstreamDown, filePath)
                    .addListener(new LottieListener<LottieComposition>() {

                                     @Override
                                     public void onResult(LottieComposition composition) {

                                         if (composition.getImages() != null) {
                                             if (lottieLoginLandscapeBgDown == null) {
                                                 return;
                                             }
                                             lottieLoginLandscapeBgDown.setComposition(composition);
                                             if (isGif) {
                                                 lottieLoginLandscapeBgDown.setProgress(1f);
                                             } else {
                                                 lottieLoginLandscapeBgDown.playAnimation();
                                             }
                                         }
                                     }
                                 }
                    );
        } else {
            lottieLoginLandscapeBgDown.playAnimation();
        }
    }

    /**
     * 设置加载进来的动画文件M视频
     *
     * @param filePath 文件路径
     * @param isGif    是否长时间停留在动画完毕那一帧
     */
    private void showLottieM(final String filePath, final boolean isGif) {
        // Same flow as showLottieUp, for the portrait view and zipinputstreamM.
        if (isGif) {
            try {
                InputStream inputM = getResources().getAssets().open(filePath);
                zipinputstreamM = new ZipInputStream(inputM);
            } catch (IOException e) {
                e.printStackTrace();
            }

            LottieCompositionFactory.fromZipStream(zipinputstreamM, filePath)
                    .addListener(new LottieListener<LottieComposition>() {

                                     @Override
                                     public void onResult(LottieComposition composition) {

                                         if (composition.getImages() != null) {
                                             if (lottieLoginPortraitBg == null) {
                                                 return;
                                             }
                                             lottieLoginPortraitBg.setComposition(composition);
                                             if (isGif) {
                                                 lottieLoginPortraitBg.setProgress(1f);
                                             } else {
                                                 lottieLoginPortraitBg.playAnimation();
                                             }
                                         }
                                     }
                                 }
                    );
        } else {
            lottieLoginPortraitBg.playAnimation();
        }

    }

    /**
     * Cancels the three views started by playLottie and closes whichever streams the isGif path
     * opened; lottieLoginBg is left to stopLottieBg.
     */
    public void destroy() {
        if (lottieLoginLandscapeBgUp != null) {
            lottieLoginLandscapeBgUp.cancelAnimation();
        }
        if (lottieLoginLandscapeBgDown != null) {
            lottieLoginLandscapeBgDown.cancelAnimation();
        }
        if (lottieLoginPortraitBg != null) {
            lottieLoginPortraitBg.cancelAnimation();
        }

        try {
            if (zipinputstreamUp != null) {
                zipinputstreamUp.close();
            }
            if (zipinputstreamDown != null) {
                zipinputstreamDown.close();
            }
            if (zipinputstreamM != null) {
                zipinputstreamM.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
