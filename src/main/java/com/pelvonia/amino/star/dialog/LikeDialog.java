/*
 * Plays a like animation in a centered, undimmed, non-focusable dialog that closes when the
 * animation ends. The second constructor also accepts an experience record. With that record,
 * show() displays its "+N" gain, and if the record marks a level-up, it opens an UpdataLevelDialog
 * with the record's level 1800 ms later. The first constructor leaves tvLikeShowExp and exp unset,
 * so show() skips the experience part for it.
 */
package com.pelvonia.amino.star.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.star.model.ExpModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class LikeDialog extends CommonDialog {

    private LottieAnimationView lvLike;

    /**
     * The activity is kept so the delayed level dialog can be created on it.
     */
    private Activity context;
    private ExpModel.ActionExpBean exp;
    private TextView tvLikeShowExp;

    public LikeDialog(Activity activity) {
        super(activity);
        context = activity;
        View contentView = View.inflate(activity, R.layout.dialog_like, null);
        setContentView(contentView);
        getWindow().setDimAmount(0);
        // The dialog is not focusable, so input focus stays with the activity beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        lvLike = contentView.findViewById(R.id.lv_like);
    }

    /**
     * Only the second constructor assigns this. show() uses it only when tvLikeShowExp is
     * non-null, which is also set only there.
     */
    private RelativeLayout rlLikeShowExp;

    public LikeDialog(Activity activity, ExpModel.ActionExpBean expmodel) {
        super(activity);
        context = activity;
        View contentView = View.inflate(activity, R.layout.dialog_like, null);
        setContentView(contentView);
        getWindow().setDimAmount(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setGravity(Gravity.CENTER);
        lvLike = contentView.findViewById(R.id.lv_like);
        tvLikeShowExp = contentView.findViewById(R.id.tv_like_show_exp);
        rlLikeShowExp = contentView.findViewById(R.id.rl_like_show_exp);
        // A null record leaves exp null, so show() behaves as it does for the first constructor.
        if (expmodel != null) {
            exp = expmodel;
        }
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        if (tvLikeShowExp != null && exp != null) {
            // For example, getExp() of 5 shows "+5", and 0 hides the whole experience row.
            if (exp.getExp() != 0) {
                rlLikeShowExp.setVisibility(View.VISIBLE);
                tvLikeShowExp.setText("+" + String.valueOf(exp.getExp()));
            } else {
                rlLikeShowExp.setVisibility(View.GONE);
            }
            if (exp.isUpgrade()) {
                // The level dialog is posted for 1800 ms later on the stored activity, whether or
                // not this dialog has closed by then.
                ThreadPoolManager.getMainHandler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UpdataLevelDialog updataLevelDialog = new UpdataLevelDialog(context, exp.getLevel());
                                updataLevelDialog.setCancelable(true);
                                updataLevelDialog.show();
                            }
                        }, 1800);
            }
        }
        lvLike.setVisibility(View.VISIBLE);
        lvLike.playAnimation();

        // Each call to show() adds one more listener, after playback has started. When the
        // animation ends, the listener hides the view and dismisses the dialog.
        lvLike.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lvLike.setVisibility(View.GONE);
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
}
