/*
 * Shows a level number over a Lottie animation loaded from the update.zip asset, in a
 * non-focusable dialog near the top of the screen. The constructor sets up the window, opens the
 * zip stream and starts loading the animation asynchronously. show plays the animation only while
 * the activity is alive. The dialog dismisses itself when the animation ends or is cancelled, and
 * dismiss closes the zip stream.
 */
package com.pelvonia.amino.star.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class UpdataLevelDialog extends CommonDialog {
    private final LottieAnimationView lottieUpdate;
    private final TextView text_level;
    private Activity context;
    /**
     * Stays open until dismiss closes it. It stays null if the asset cannot be opened.
     */
    private ZipInputStream zipinputstream;

    public UpdataLevelDialog(Activity context, int level) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_updata_level, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Assigning replaces the window's existing flags. FLAG_NOT_FOCUSABLE leaves key input with
        // the window behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP gravity, this pushes the dialog down by 20% of the screen height.
        params.verticalMargin = 0.2f;
        dialogWindow.setAttributes(params);

        setCanceledOnTouchOutside(false);

        FrameLayout ll_content = (FrameLayout) view.findViewById(R.id.ll_content);
        lottieUpdate = (LottieAnimationView)view.findViewById(R.id.lottie_update);
        text_level = (TextView)view.findViewById(R.id.text_level);
        text_level.setText(String.valueOf(level));
        lottieUpdate.enableMergePathsForKitKatAndAbove(true);
        lottieUpdate.setRenderMode(RenderMode.HARDWARE);
        try {
            InputStream in = GlobalContext.getResources().getAssets().open("update.zip");
            zipinputstream = new ZipInputStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The composition arrives later through the listener and is applied only when non-null.
        // "update" is the cache key.
        LottieCompositionFactory.fromZipStream(zipinputstream, "update").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                if (lottieUpdate!=null && composition !=null){
                    lottieUpdate.setComposition(composition);
                }
            }
        });
        // Both end and cancel close the dialog, so one play of the animation drives the dialog's
        // whole visible life.
        lottieUpdate.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public void show() {
        // A finishing activity gets no dialog, and neither the animation nor the level text is
        // started.
        if (context != null && !context.isFinishing()) {
            lottieUpdate.setVisibility(View.VISIBLE);

           lottieUpdate.playAnimation();
            // Reveals the level text 100 ms after the animation starts playing, on the main
            // thread.
            ThreadPoolManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context !=null)
                    text_level.setVisibility(View.VISIBLE);
                }
            },100);
            super.show();
            // Notifies VdsAgent of the shown dialog, after the window is actually shown.
            VdsAgent.showDialog((Dialog) this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lottieUpdate!=null) {
            // Listeners are removed before cancelAnimation. Otherwise onAnimationCancel would call
            // dismiss again.
            lottieUpdate.removeAllAnimatorListeners();
            lottieUpdate.cancelAnimation();
            lottieUpdate.clearAnimation();
        }
        // Closing errors are printed and swallowed, so dismiss never throws from here.
        try {
            if (zipinputstream != null){
                zipinputstream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
