/*
 * Shows the chain of reward dialogs after an interaction: a like or experience dialog, then an
 * optional level-up dialog, then a coin dialog. Each step starts from the previous dialog's
 * dismiss listener. Every dialog shown is stored in the single commonDialog field, so only the
 * latest one is tracked. stopDialog clears that dialog's dismiss listener before dismissing it,
 * which cuts the chain instead of advancing it. Every show is also reported to VdsAgent.
 */
package com.pelvonia.amino.star.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelvonia.amino.star.model.ExpModel;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 互动的时候的提示管理
 */
public class AnimationDialogManager {

    /**
     * Most recently shown dialog; each show overwrites it, so earlier dialogs in the chain are no
     * longer reachable from here.
     */
    private Dialog commonDialog;

    public AnimationDialogManager() {

    }

    public void showLikeDialog(final Activity context, ExpModel.ActionExpBean actionExpBean, ExpModel.GoldBean goldData) {
        if (actionExpBean == null) {
            return;
        }
        commonDialog = new LikeDialog(context, actionExpBean);
        commonDialog.show();
        VdsAgent.showDialog(commonDialog);
        // Coins are offered only after the like dialog closes; with goldData null the chain ends
        // here.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (goldData != null) {
                    showAddCoinView(context, goldData.getValue());
                }
            }
        });
    }


    public void showExperienceDialog(final Activity context, String nick, final ExpModel.ActionExpBean actionExpBean, final ExpModel.GoldBean goldData, boolean isShowStar) {
        if (actionExpBean == null) {
            return;
        }
        commonDialog = new ExperienceDialog(context, nick, actionExpBean.getExp());
        commonDialog.show();
        VdsAgent.showDialog(commonDialog);
        // The level-up step runs only when isShowStar is set and the bean reports an upgrade. Gold
        // defaults to 0, so with no GoldBean and no upgrade nothing further is shown.
        commonDialog.setOnDismissListener(dialog -> showUpdateDialog(context, isShowStar && actionExpBean.isUpgrade(),
                actionExpBean.getLevel(), goldData != null ? goldData.getValue() : 0));

    }

    /**
     * 晋级提示
     */
    public void showUpdateDialog(final Activity context, boolean update, int level, int goldValue) {
        // On an upgrade, the level-up dialog shows with coins queued on its dismiss. Without an
        // upgrade the coin dialog shows at once, and a gold value of 0 or less shows nothing.
        if (update) {

            commonDialog = new UpdataLevelDialog(context, level);
            commonDialog.setCancelable(true);
            commonDialog.show();
            VdsAgent.showDialog(commonDialog);
            commonDialog.setOnDismissListener(dialogInterface -> {

                if (goldValue > 0) {
                    showAddCoinView(context, goldValue);
                }
            });
        } else if (goldValue > 0) {
            showAddCoinView(context, goldValue);
        }
    }


    /**
     * 晋级提示
     */
    public void showUpdateDialog(final Activity context, ExpModel.ActionExpBean actionExpBean, final ExpModel.GoldBean goldBean) {
        // Same flow driven by the beans; a null bean skips straight to the coin step, which itself
        // ignores a null GoldBean or a non-positive value.
        if (actionExpBean != null && actionExpBean.isUpgrade()) {
            commonDialog = new UpdataLevelDialog(context, actionExpBean.getLevel());
            commonDialog.setCancelable(true);
            commonDialog.show();
            VdsAgent.showDialog(commonDialog);
            commonDialog.setOnDismissListener(dialogInterface -> showAddCoinView(context, goldBean));
        } else {
            showAddCoinView(context, goldBean);
        }
    }


    /**
     * The showAddCoinView overloads narrow down to the String form, each filtering out null,
     * non-positive or empty input before a GetCoinDialog is built; for example, 25 becomes "25".
     */
    public void showAddCoinView(final Activity context, ExpModel.GoldBean goldBean) {
        if (goldBean != null && goldBean.getValue() > 0) {
            showAddCoinView(context, goldBean.getValue());
        }
    }

    public void showAddCoinView(Activity context, int goldValue) {
        if (goldValue > 0) {
            showAddCoinView(context, String.valueOf(goldValue));
        }
    }

    public void showAddCoinView(Activity context, String goldValue) {
        if (!TextUtils.isEmpty(goldValue)) {
            commonDialog = new GetCoinDialog(context, goldValue);
            commonDialog.setCancelable(true);
            commonDialog.show();
            VdsAgent.showDialog(commonDialog);
        }
    }

    /**
     * Only a dialog that is currently showing is dismissed and released. The listener is removed
     * first so the dismissal does not start the next step in the chain.
     */
    public void stopDialog() {
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.setOnDismissListener(null);
                commonDialog.dismiss();
                commonDialog = null;
            }
        }
    }
}
