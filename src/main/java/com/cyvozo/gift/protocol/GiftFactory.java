/*
 * Builds the continue-gift and full-screen gift containers with their presenters for one room and
 * forwards lifecycle calls to them. createContinueGift must run before getContinueGiftPresenter,
 * because the presenter is built around whichever container exists at that moment.
 * createFullScreenGift creates the full-screen presenter and wires it into its view.
 */
package com.cyvozo.gift.protocol;

import android.content.Context;
import android.view.ViewGroup;

import com.pelvonia.amino.base.UserManager;
import com.cyvozo.gift.continuegift.ContinueGiftPresenter;
import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.cyvozo.gift.fullscreen.FullScreenGiftContainer;
import com.cyvozo.gift.fullscreen.FullScreenGiftContainerP;
import com.cyvozo.gift.util.ViewHelper;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.ref.WeakReference;

public class GiftFactory {
    private ContinueGiftViewContainer mContinueGiftViewContainer;
    private ContinueGiftPresenter mContinueGiftPresenter;

    private FullScreenGiftContainerP mFullScreenGiftContainerP;

    private String mRoomTag;
    private String mLiveId;
    private UserModel mCreator;
    /**
     * Held weakly; the create methods return null once the Context is collected.
     */
    private WeakReference<Context> mContextReference;

    public GiftFactory(Context context, String roomTag, UserModel creator, final String liveId) {
        this.mRoomTag = roomTag;
        this.mCreator = creator;
        this.mLiveId = liveId;
        this.mContextReference = new WeakReference<>(context);
    }

    public ViewGroup createContinueGift() {
        if (mContextReference.get() == null) {
            return null;
        }
        mContinueGiftViewContainer = new ContinueGiftViewContainer(mContextReference.get(), mRoomTag);
        // A generated id lets getContinueGiftId report the container afterwards.
        mContinueGiftViewContainer.setId(ViewHelper.generateViewId());
        return mContinueGiftViewContainer;
    }

    public ContinueGiftPresenter getContinueGiftPresenter() {
        // Each call builds a new presenter and replaces the stored one; it receives null as its
        // container if createContinueGift has not run yet.
        mContinueGiftPresenter = new ContinueGiftPresenter(mRoomTag, mContinueGiftViewContainer, mCreator, mLiveId);
        return mContinueGiftPresenter;
    }

    public int getContinueGiftId() {
        // Returns -1 until createContinueGift has run.
        return mContinueGiftViewContainer == null ? -1 : mContinueGiftViewContainer.getId();
    }

    public void registerMic(int micUid, ViewGroup view) {
        // Mic registration is ignored until getContinueGiftPresenter has built a presenter.
        if (mContinueGiftPresenter == null) return;

        // A multi-loop placeholder container is added to the mic's view before the uid is
        // registered with the presenter.
        ContinueGiftViewContainer placeHolder = new ContinueGiftViewContainer(mContextReference.get(), ContinueGiftPresenter.GIFT_LOOP_MULTI);
        view.addView(placeHolder);
        mContinueGiftPresenter.registerMic(micUid);
    }

    public void unRegisterMic(int micUid) {
        if (mContinueGiftPresenter == null) return;
        mContinueGiftPresenter.unRegisterMic(micUid);
    }

    public ViewGroup createFullScreenGift() {
        if (mContextReference.get() == null) {
            return null;
        }
        // The presenter is created before its view and set on it; getFullScreenGiftContainerP
        // returns null until this runs.
        mFullScreenGiftContainerP = new FullScreenGiftContainerP(mCreator);
        FullScreenGiftContainer fullScreenGiftContainer = new FullScreenGiftContainer(mContextReference.get());
        fullScreenGiftContainer.setPresenter(mFullScreenGiftContainerP);
        fullScreenGiftContainer.setId(ViewHelper.generateViewId());
        return fullScreenGiftContainer;
    }

    public FullScreenGiftContainerP getFullScreenGiftContainerP() {
        return mFullScreenGiftContainerP;
    }

    public void onCreate() {
        // Lifecycle calls skip any part that was never created; the same holds for the methods
        // below.
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.onCreate();
        }

        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.onCreate();
        }
    }

    public void onResume() {
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.onResume();
        }

        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.onResume();
        }
    }

    public void onPause() {
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.onPause();
        }

        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.onPause();
        }
    }

    public void onDestroy() {
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.onDestroy();
        }
        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.onDestroy();
        }
    }

    private boolean isCreator() {
        if (mCreator == null) {
            return false;
        }

        // Compares the creator's id with the current user's uid; returns false when there is no
        // creator.
        return mCreator.id == UserManager.ins().getUid();
    }

    public void setUserData(UserModel mCreator) {
        // Only presenters and containers built after this call receive the new creator; those
        // already built keep the one they were given.
        this.mCreator = mCreator;
    }
}
