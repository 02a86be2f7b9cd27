/*
 * Full-screen prompt asking the user to enable push notifications, with a two-stage Lottie
 * animation loaded from assets. showLottie() opens a zip asset, records its path in currentLottie
 * and plays the parsed composition. When the first stage ends, the end listener switches to the
 * second stage; when the second ends, it replays it, so the second stage loops until dismiss().
 * The close icon dismisses the dialog, the main button routes to the push settings page, and taps
 * on the background layout do nothing. dismiss() removes the listeners, cancels playback and
 * closes the current zip stream.
 */
package com.pelvonia.amino.star.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieCompositionFactory;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.util.route.RouteUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipInputStream;

public class OpenPushDialog extends CommonDialog {
    /**
     * ButterKnife.bind in the constructor fills this field, so it can be used only after that
     * call.
     */
    @BindView(R.id.lottie)
    LottieAnimationView lottie;
    /**
     * show() checks this reference so the dialog is not shown for a collected or finishing
     * activity.
     */
    private final WeakReference<Activity> activityWeakRef;

    private ZipInputStream zipinputstream;

    public OpenPushDialog(FragmentActivity activity) {
        super(activity);
        activityWeakRef = new WeakReference<>(activity);
        View view = View.inflate(activity, R.layout.dialog_open_push, null);
        // Binding runs before the first use of lottie below, with the inflated view as the root of
        // the search.
        ButterKnife.bind(this, view);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        lottie.enableMergePathsForKitKatAndAbove(true);
        lottie.setRenderMode(RenderMode.HARDWARE);
        // Field initializers such as lottieDialogFirst run before the constructor body, so the
        // path strings are already set here even though they are declared further down.
        showLottie(lottieDialogFirst);
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // currentLottie tells which stage just ended. After the first stage, the switch to
                // the second is posted to the main handler. After the second stage, playback
                // restarts on the same composition, which makes it loop.
                if (currentLottie.equals(lottieDialogFirst)) {
                    ThreadPoolManager.getMainHandler()
                            .post(() -> {
                                showLottie(lottieDialogSe);
                            });
                } else if (currentLottie.equals(lottieDialogSe)) {
                    lottie.playAnimation();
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

    @OnClick(value = {R.id.tv_open_push_now, R.id.iv_open_push_close, R.id.layout_open_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the background layout are consumed and do nothing.
            case R.id.layout_open_push:
                break;
            case R.id.iv_open_push_close:
                dismiss();
                break;
            case R.id.tv_open_push_now:
                // This opens the push settings page and leaves the dialog open.
                RouteUtil.gotoPushSettingPage(view.getContext());
                break;
            default:
        }
    }

    /**
     * These are the asset paths of the two stages. currentLottie holds the path last passed to
     * showLottie and starts empty.
     */
    private final String lottieDialogFirst = "dialog/lottie_push_first.zip";
    private final String lottieDialogSe = "dialog/lottie_push_se.zip";
    private String currentLottie = "";


    private void showLottie(String lottieName) {
        // Recorded first, so onAnimationEnd knows which stage just finished. Each call closes the
        // previous zipinputstream before replacing it, and dismiss() closes the latest one.
        currentLottie = lottieName;
        try {
            if (zipinputstream != null) {
                zipinputstream.close();
                zipinputstream = null;
            }
            InputStream is = GlobalContext.getResources()
                    .getAssets()
                    .open(lottieName);
            zipinputstream = new ZipInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The second argument is Lottie's cache key, so each asset path is cached separately. When
        // parsing finishes, the composition is set and played, or ignored if lottie is null by
        // then.
        LottieCompositionFactory.fromZipStream(zipinputstream, lottieName)
                .addListener(composition -> {
                    if (lottie == null) {
                        return;
                    }
                    lottie.setComposition(composition);
                    lottie.playAnimation();
                });
    }

    @Override
    public void show() {
        if (activityWeakRef.get() == null || activityWeakRef.get()
                .isFinishing()) {
            return;
        }
        super.show();
        VdsAgent.showDialog(this);
        showAnimation();
    }

    private void showAnimation() {
        if (lottie != null) {
            // If parsing has not finished yet, this plays nothing, and the listener in showLottie
            // starts playback when the composition arrives.
            lottie.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (lottie != null) {
                // With the listeners removed first, no handler sees the cancel, so the looping
                // stops for good.
                lottie.removeAllAnimatorListeners();
                lottie.cancelAnimation();
            }
            if (zipinputstream != null) {
                // Setting the stream to null after closing means a later dismiss() or showLottie()
                // does not close it again.
                zipinputstream.close();
                zipinputstream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
