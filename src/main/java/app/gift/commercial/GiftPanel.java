/*
 * Builds one room's gift views and their presenters, and relays lifecycle calls to them. The
 * Context is held weakly, so the view-creating methods return null once it is gone.
 * createContinueView must run before createContinueQueue, since the queue is built around
 * continueContainer. createFullScreenView builds the full-screen presenter and binds it to a fresh
 * container view, and getFullScreenPresenter returns null until then. The notify methods forward
 * each lifecycle step to whichever presenters exist, continue queue first.
 */
package app.gift.commercial;

import android.content.Context;
import android.view.ViewGroup;

import app.gift.ViewUtils;
import app.gift.animation.FullScreenGiftContainer2;
import app.gift.continuegift.ContinueGiftPresenter;
import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.cyvozo.gift.fullscreen.FullScreenGiftContainer;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.ref.WeakReference;

public class GiftPanel {

    private ContinueGiftViewContainer continueContainer;
    private ContinueGiftPresenter continueQueue;

    private WeakReference<Context> contextRef;
    private FullScreenGiftContainer2 fullScreenPresenter;
    private String roomKey;
    private String giftKey;
    private UserModel user;

    public GiftPanel(Context context, String key, UserModel um, String roomKey) {
        giftKey = key;
        user = um;
        this.roomKey = roomKey;
        this.contextRef = new WeakReference<>(context);
    }

    public ViewGroup createContinueView() {
        if (contextRef.get() == null) {
            return null;
        }
        continueContainer = new ContinueGiftViewContainer(contextRef.get(), giftKey);
        // Each call creates a new container with a fresh generated id and replaces the stored one.
        continueContainer.setId(ViewUtils.generateViewId());
        return continueContainer;
    }

    public ViewGroup createFullScreenView() {
        if (contextRef.get() == null) {
            return null;
        }
        // The presenter is built with the current user value; a later setUser only changes what
        // later create calls pass.
        fullScreenPresenter = new FullScreenGiftContainer2( user);
        FullScreenGiftContainer container = new FullScreenGiftContainer(contextRef.get());
        container.setPresenter(fullScreenPresenter);
        container.setId(ViewUtils.generateViewId());
        return container;
    }

    public ContinueGiftPresenter createContinueQueue() {
        // If createContinueView has not run, continueContainer is still null here and the queue is
        // built without a view.
        continueQueue = new ContinueGiftPresenter(giftKey, continueContainer,  user, roomKey);
        return continueQueue;
    }

    public FullScreenGiftContainer2 getFullScreenPresenter() {
        return fullScreenPresenter;
    }

    public void notifyCreate() {
        if (continueQueue != null) {
            continueQueue.onCreate();
        }
        if (fullScreenPresenter != null) {
            fullScreenPresenter.onCreate();
        }
    }

    public void notifyDestroy() {
        if (continueQueue != null) {
            continueQueue.onDestroy();
        }
        if (fullScreenPresenter != null) {
            fullScreenPresenter.onDestroy();
        }
    }

    public void notifyPause() {
        if (continueQueue != null) {
            continueQueue.onPause();
        }
        if (fullScreenPresenter != null) {
            fullScreenPresenter.onPause();
        }
    }

    public void notifyResume() {
        if (continueQueue != null) {
            continueQueue.onResume();
        }
        if (fullScreenPresenter != null) {
            fullScreenPresenter.onResume();
        }
    }

    /**
     * add a continue container and a multi queue for the given tag
     *
     * @param parent the parent to which the continue container is added
     */
    public void addContinueView(int continueMultiTag, ViewGroup parent) {
        // Needs createContinueQueue to have run first; otherwise nothing is added and no multi
        // queue is registered.
        if (continueQueue == null) {
            return;
        }
        // The new container is keyed with LOOP_MULTI_TAG, not continueMultiTag; the tag only names
        // the multi queue registered next.
        parent.addView(new ContinueGiftViewContainer(contextRef.get(), ContinueGiftPresenter.LOOP_MULTI_TAG));
        continueQueue.addMultiQueue(continueMultiTag);
    }

    /**
     * set the user
     *
     * @param um the new user
     */
    public void setUser(UserModel um) {
        this.user = um;
    }

    public void removeContinueGift(int continueMultiTag) {
        if (continueQueue == null) {
            return;
        }
        // Removes only the multi queue; the container added by addContinueView stays in its
        // parent.
        continueQueue.removeMultiQueue(continueMultiTag);
    }
}
