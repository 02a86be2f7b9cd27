/*
 * Plays a Lottie animation loaded from a zip in the app assets and tells one registered callback
 * when playback ends. Both constructors run initView, which inflates and binds the layout,
 * configures the animation view, starts the asynchronous zip load and attaches the end listener.
 * The load result sets the composition and starts playback. destroy() cancels the animation and
 * closes the zip stream kept from the load.
 */
package com.pelvonia.amino.login.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.RenderMode;
import com.pelvonia.amino.base.utils.log.Logger;
import com.ixvivo.starstar.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class LottieLoginRecommendView extends FrameLayout {
    private String TAG = "LoginActivity";

    private Context context;

    @BindView(R.id.lottie_welcome_xingboy)
    LottieAnimationView lottieWelcomeXingboy;

    /**
     * Asset path of the zip; it also serves as Lottie's cache key in showLottieBg.
     */
    String loginRecommend = "login/login_recommend.zip";

    /**
     * Kept in a field so destroy() can close the stream after the asynchronous load.
     */
    private ZipInputStream zipinputstreamBg;

    private LottieSuccessResultCallBack lottieSuccessResultCallBack;


    /**
     * Single slot: a later call replaces the earlier callback, and null clears it. Loading starts
     * in the constructor, so a callback added after playback has ended misses that run.
     */
    public void addLottieSuccessResultCallBack(LottieSuccessResultCallBack lottieSuccessResultCallBack) {
        this.lottieSuccessResultCallBack = lottieSuccessResultCallBack;
    }

    public interface LottieSuccessResultCallBack {
        void onResult();
    }


    public LottieLoginRecommendView(Context context) {
        super(context);
        initView(context);
    }


    public LottieLoginRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_lottie_recommend_login, this);
        ButterKnife.bind(this);


        // Merge paths are off by default in Lottie; this enables them, and the view is set to
        // hardware rendering.
        lottieWelcomeXingboy.enableMergePathsForKitKatAndAbove(true);
        lottieWelcomeXingboy.setRenderMode(RenderMode.HARDWARE);

        showLottieBg(loginRecommend);

        lottieWelcomeXingboy.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs for each completed playback; nothing happens when no callback is
                // registered.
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
     * Opens the asset as a zip stream and hands it to Lottie with filePath as the cache key;
     * results arrive on the listeners below, not as a return value.
     */
    private void showLottieBg(String filePath) {
        try {
            InputStream inputBg = getResources().getAssets().open(filePath);
            zipinputstreamBg = new ZipInputStream(inputBg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LottieTask<LottieComposition> lottieTaskBg = LottieCompositionFactory.fromZipStream(zipinputstreamBg, filePath);

        lottieTaskBg
                .addListener(new LottieListener<LottieComposition>() {

                                 @Override
                                 public void onResult(LottieComposition composition) {

                                     // Only a composition with an image asset map is shown; any
                                     // other result is just logged.
                                     if (composition.getImages() != null) {
                                         // The bound field is nulled by unbind, which can run
                                         // before the asynchronous result arrives.
                                         if(lottieWelcomeXingboy == null){
                                             return;
                                         }
                                         lottieWelcomeXingboy.setComposition(composition);
                                         lottieWelcomeXingboy.playAnimation();
                                     } else {
                                         Logger.d(TAG, String.valueOf(composition));
                                     }
                                 }
                             }
                );
        lottieTaskBg
                .addFailureListener(new LottieListener<Throwable>() {
                                        @Override
                                        public void onResult(Throwable throwable) {
                                            // Load failures are only logged; the view stays
                                            // without a composition.
                                            Logger.d(TAG, String.valueOf(throwable));
                                        }
                                    }
                );
    }

    /**
     * Stops playback and closes the zip stream; close errors are printed and swallowed.
     */
    public void destroy() {
        if (lottieWelcomeXingboy != null) {
            lottieWelcomeXingboy.cancelAnimation();
            lottieWelcomeXingboy.clearAnimation();
        }

        try {
            if (zipinputstreamBg != null) {
                zipinputstreamBg.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
