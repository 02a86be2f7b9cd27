/*
 * Gathers two answers in parallel: the adult-verify result arrives through the presenter callback,
 * and the sign-in gift list arrives through SignInTaskCenter subscriptions. The sign-in side is
 * marked loaded even when the task center is closed or a request fails, so the chain does not wait
 * on it. checkPops is the one step that advances the chain. It runs after each answer arrives and
 * again from each dialog's close callback, and the three shown flags keep any pop from appearing
 * twice. The owner starts everything with requestPops and calls release to cancel pending
 * subscriptions.
 */
package com.quavatro.cyvozo.business.main.presenter;

import androidx.fragment.app.FragmentManager;

import com.quavatro.cyvozo.business.main.model.SignInGiftListModel;
import com.quavatro.cyvozo.business.main.ui.CampaignBannerDialog;
import com.quavatro.cyvozo.business.main.ui.FakeTeenagerActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.main.ui.SignInCoinDialog;
import com.quavatro.cyvozo.business.main.ui.TeenagerTipDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.safety.AdultVerify;

import app.activity.campaign.SignInTaskCenter;
import app.adult.verify.callback.AdultVerifyCallback;
import app.adult.verify.presenter.AdultVerifyPresenter;
import app.login.UserSessionManager;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * The main screen's pops, shown one after another: first the teenager mode check, then the daily
 * sign-in gift list (only while the task center is open), then the campaign banner. Each pop is
 * taken at most once per manager; when one closes, or shows nothing, the next is checked.
 */
public class PopDialogManager implements AdultVerifyCallback {
    /** The WeChat number of the last verify answer, passed to the teenager mode screens. */
    public static String teenagerModeExtra = "";
    /**
     * Set from the same verify answer as teenagerModeExtra; this is the value the tip dialog
     * receives.
     */
    public static String wechatNum = "";

    private final MainActivity activity;
    /**
     * Attached in the constructor, so its answers arrive at onVerifyResult.
     */
    private final AdultVerifyPresenter verifyPresenter = new AdultVerifyPresenter();
    /**
     * Holds the sign-in subscriptions so that release can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AdultVerify adultVerify;
    /**
     * Set when an answer has arrived, even an empty one; checkPops waits on these flags, not on
     * the data, because the data may be null.
     */
    private boolean verifyLoaded;
    private SignInGiftListModel signInGifts;
    private boolean signInLoaded;
    /**
     * Each flag is set at the start of its show method, before any dialog opens, so a nested
     * checkPops call moves on to the next pop.
     */
    private boolean firstPopShown;
    private boolean secondPopShown;
    private boolean thirdPopShown;

    public PopDialogManager(MainActivity activity) {
        this.activity = activity;
        verifyPresenter.attachView(this);
    }

    public void requestPops() {
        // The answer comes back through onVerifyResult.
        verifyPresenter.requestVerify(UserSessionManager.getInstance().getUid());
        // A closed task center and a failed check both count as loaded with no gifts, so the
        // second pop is skipped instead of waited on.
        disposables.add(SignInTaskCenter.INSTANCE.fetchIsOpen().subscribe(open -> {
            if (open) {
                requestSignInGifts();
            } else {
                onSignInLoaded(null);
            }
        }, throwable -> onSignInLoaded(null)));
    }

    private void requestSignInGifts() {
        disposables.add(SignInTaskCenter.INSTANCE.fetchSignInGiftList()
                .subscribe(rsp -> onSignInLoaded(rsp.getData()), throwable -> {
                    IKLog.e(throwable, "sign in gift list failed");
                    onSignInLoaded(null);
                }));
    }

    private void onSignInLoaded(SignInGiftListModel gifts) {
        signInGifts = gifts;
        signInLoaded = true;
        // Called only after both fields are set, so checkPops sees the finished state.
        checkPops();
    }

    @Override
    public void onVerifyResult(AdultVerify verify, boolean pass) {
        // A failed verification keeps no data, so showFirstPop cannot take the teenager-lock
        // branch and goes on to the tip check.
        adultVerify = pass ? verify : null;
        if (adultVerify != null) {
            wechatNum = adultVerify.getWeChatNum();
            teenagerModeExtra = adultVerify.getWeChatNum();
        }
        verifyLoaded = true;
        checkPops();
    }

    /**
     * Shows the first pop not yet taken, once the data it needs has arrived.
     */
    public void checkPops() {
        // A finishing activity gets no dialogs, and no shown flag is set.
        if (activity.isFinishing()) {
            return;
        }
        // Each stage returns while its data is missing, so a later pop cannot jump ahead. For
        // example, if the gifts arrive first, checkPops stops at this stage and the gift pop waits
        // for the verify answer.
        if (!firstPopShown) {
            if (verifyLoaded) {
                showFirstPop();
            }
            return;
        }
        if (!secondPopShown) {
            if (signInLoaded) {
                showSecondPop();
            }
            return;
        }
        // The banner needs no loaded data, so it follows as soon as the two earlier pops are
        // taken.
        if (!thirdPopShown) {
            showThirdPop();
        }
    }

    /**
     * Shows the gift pop when the first tab is selected, if the first pop is taken and the gift
     * answer is in; the flag keeps it from showing twice.
     */
    public void onFirstTabSelected() {
        if (firstPopShown && signInLoaded && !secondPopShown) {
            showSecondPop();
        }
    }

    public void showFirstPop() {
        firstPopShown = true;
        // lock 1: the account is in teenager mode, so only the teenager screen is shown.
        if (adultVerify != null && adultVerify.getLock() == 1) {
            MainActivity.teenagerModeOn = true;
            FakeTeenagerActivity.start(activity, teenagerModeExtra);
            // Returns without calling checkPops, so the gift and banner pops stay untaken.
            return;
        }
        if (TeenagerTipDialog.shouldShow()) {
            // The next pop is checked only when the tip dialog closes.
            TeenagerTipDialog.Companion.show(getFragmentManager(), wechatNum, () -> {
                checkPops();
                return Unit.INSTANCE;
            });
        } else {
            checkPops();
        }
    }

    public void showSecondPop() {
        secondPopShown = true;
        // The gifts, an open task center and the dialog's own rule must all hold; otherwise the
        // chain moves straight on to the banner.
        if (signInGifts != null && SignInTaskCenter.INSTANCE.isTaskCenterOpen() && SignInCoinDialog.shouldShow()) {
            SignInCoinDialog.Companion.show(signInGifts, getFragmentManager(), dialog -> checkPops());
        } else {
            checkPops();
        }
    }

    public void showThirdPop() {
        // Last in the chain, so nothing is checked after it.
        thirdPopShown = true;
        if (CampaignBannerDialog.shouldShow()) {
            CampaignBannerDialog.show(getFragmentManager());
        }
    }

    public boolean isFirstPopShown() {
        return firstPopShown;
    }

    public boolean isSecondPopShown() {
        return secondPopShown;
    }

    public boolean isThirdPopShown() {
        return thirdPopShown;
    }

    public void release() {
        // clear cancels the pending subscriptions and leaves the container usable.
        disposables.clear();
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
