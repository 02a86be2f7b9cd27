/*
 * Shows a coin-reward overlay near the top of the screen: the given coin text plus a Lottie
 * animation read from the coin.zip asset. The constructor opens the asset as a zip stream and has
 * Lottie parse it, and the composition is applied once parsing finishes. show() plays the
 * animation, and the end listener hides the view and calls dismiss(). dismiss() stops the
 * animation and closes the zip stream, so a single play of the animation sets how long the dialog
 * stays up.
 */
package com.pelvonia.amino.star.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.base.ui.dialog.CommonDialogWithNoShadow;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.ixvivo.starstar.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipInputStream;

public class GetCoinDialog extends CommonDialogWithNoShadow {

    /**
     * The reference is weak so the dialog does not keep the activity alive, and show() checks it
     * before displaying.
     */
    private final WeakReference<Activity> activityWeakRef;

    private LottieAnimationView lottieAddcoinView;

    private TextView tvGetcoin;

    /**
     * Opened in the constructor and closed in dismiss(); it stays null if the asset cannot be
     * opened.
     */
    private ZipInputStream zipinputstream;

    public GetCoinDialog(Activity context, String coinNum) {
        super(context);
        activityWeakRef = new WeakReference<>(context);
        View view = View.inflate(context, R.layout.view_get_coin, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            // A dim amount of zero leaves the screen behind the dialog undarkened.
            window.setDimAmount(0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This overwrites the existing window flags with the value instead of adding to them.
            layoutParams.flags = 8;
            layoutParams.verticalMargin = 0.28f;
            window.setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(false);
        lottieAddcoinView = (LottieAnimationView) view.findViewById(R.id.lottie_addcoin_view);
        tvGetcoin = (TextView) view.findViewById(R.id.tv_getcoin);
        tvGetcoin.setText(coinNum);
        lottieAddcoinView.enableMergePathsForKitKatAndAbove(true);
        lottieAddcoinView.setRenderMode(RenderMode.HARDWARE);
        try {
            InputStream is = GlobalContext.getResources()
                    .getAssets()
                    .open("coin.zip");
            zipinputstream = new ZipInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Parsing completes later through the listener, which only sets the composition and does
        // not start playback, because playback starts in show().
        LottieCompositionFactory.fromZipStream(zipinputstream, "coin")
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        if (lottieAddcoinView != null) {
                            lottieAddcoinView.setComposition(result);
                        }
                    }
                });
        lottieAddcoinView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the single play is the dialog's only automatic close, and dismiss()
                // then removes this listener as well.
                lottieAddcoinView.setVisibility(View.GONE);
                lottieAddcoinView.clearAnimation();
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void show() {
        // Showing is skipped when the activity has been collected or is finishing, so no window is
        // added for a closing activity.
        if (activityWeakRef.get() == null || activityWeakRef.get()
                .isFinishing()) {
            return;
        }
        super.show();
        showAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != lottieAddcoinView) {
            // Listeners are removed before cancelling, so no listener reacts to this cancel.
            lottieAddcoinView.removeAllAnimatorListeners();
            lottieAddcoinView.cancelAnimation();
            lottieAddcoinView.clearAnimation();
        }
        try {
            if (zipinputstream != null) {
                zipinputstream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAnimation() {
        lottieAddcoinView.setVisibility(View.VISIBLE);
        lottieAddcoinView.playAnimation();
    }
}
