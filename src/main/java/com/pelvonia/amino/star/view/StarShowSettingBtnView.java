/*
 * Plays a one-shot Lottie animation unpacked from a zipped asset, then hides itself when the
 * animation finishes. playLottie opens the asset as a ZipInputStream kept in a field and hands it
 * to Lottie for asynchronous parsing. The result listener then sets the composition and starts it.
 * The end callback registered in initView calls hide, which makes the view GONE, cancels the
 * animation and closes that same stream.
 */
package com.pelvonia.amino.star.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.ixvivo.starstar.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class StarShowSettingBtnView extends FrameLayout {
    @BindView(R.id.lottie_show_setting_btn)
    LottieAnimationView lottieShowSettingBtn;

    private ZipInputStream zipinputstream;
    private static final String lottieResName = "mystar_new_creater.zip";

    public StarShowSettingBtnView(Context context) {
        super(context);
        initView(context);
    }

    public StarShowSettingBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_lottie_show_setting_btn, this);
        ButterKnife.bind(this);

        // Lottie leaves merge paths off by default, so this lets shapes that use them draw on
        // KitKat and later.
        lottieShowSettingBtn.enableMergePathsForKitKatAndAbove(true);
        lottieShowSettingBtn.setRenderMode(RenderMode.HARDWARE);

        lottieShowSettingBtn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The end callback is the only one with work: it hides the view once a run finishes,
            // so each playLottie call shows one pass of the animation.
            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void playLottie() {
        try {
            InputStream stream = getResources().getAssets().open(lottieResName);
            zipinputstream = new ZipInputStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The asset name doubles as Lottie's cache key, so repeated calls can reuse the parsed
        // composition.
        LottieCompositionFactory.fromZipStream(zipinputstream, lottieResName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                // Only a composition that carries image assets is shown; one without images is
                // ignored, and the view stays as it was.
                if (composition.getImages() != null) {
                    // Skips the result if the binding was cleared before parsing finished.
                    if (lottieShowSettingBtn == null) return;
                    StarShowSettingBtnView.this.lottieShowSettingBtn.setComposition(composition);
                    StarShowSettingBtnView.this.lottieShowSettingBtn.playAnimation();
                }
            }
        });
    }

    /**
     * Can be called directly as well as from the end callback. A failure while closing the stream
     * is swallowed, so hide does not throw from the close.
     */
    public void hide() {
        setVisibility(GONE);
        lottieShowSettingBtn.cancelAnimation();
        if (zipinputstream != null) {
            try {
                zipinputstream.close();
            } catch (Exception e) {
            }
        }
    }
}
