/*
 * Creates and tracks the enter-room effect view for a room. Each create method wraps a
 * LazyEnterRoomEffects in a different mode and returns its stub view, and the most recent instance
 * receives events, visibility changes and release.
 */
package com.cyvozo.gift.protocol;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cyvozo.gift.delegate.event.EnterRoomEvent;
import com.cyvozo.gift.enterroom.LazyEnterRoomEffects;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.ref.WeakReference;

public class EffectFactory {
    /**
     * Held weakly so the factory does not keep the Context alive; once it is collected, the create
     * methods return null.
     */
    private WeakReference<Context> mContextReference;
    private UserModel mUserModel;
    private UserModel mCreatorUser;
    private String liveId;

    private LazyEnterRoomEffects enterRoomEffects;

    public EffectFactory(Context context, UserModel userModel, UserModel creatorUserModel, String liveId) {
        this.mContextReference = new WeakReference<>(context);
        this.mUserModel = userModel;
        this.mCreatorUser = creatorUserModel;
        this.liveId = liveId;

    }

    public View createEnterRoomEffect() {
        Context context = mContextReference.get();
        if (context == null) {
            return null;
        }
        // Each create call replaces the tracked effect, so only the most recently created one
        // receives events and is released.
        enterRoomEffects = new LazyEnterRoomEffects(context, liveId, 0);
        return enterRoomEffects.getStubView();
    }

    public View createCreatorEnterRoomEffect() {
        Context context = mContextReference.get();
        if (context == null) {
            return null;
        }
        enterRoomEffects = new LazyEnterRoomEffects(context, liveId, 2);
        return enterRoomEffects.getStubView();
    }

    public View createLargeFontEnterRoomEffect() {
        Context context = mContextReference.get();
        if (context == null) {
            return null;
        }
        enterRoomEffects = new LazyEnterRoomEffects(context, liveId, 1);
        return enterRoomEffects.getStubView();
    }

    public int getEnterRoomEffectsId() {
        // Returns -1 while no effect is tracked.
        return enterRoomEffects == null ? -1 : enterRoomEffects.getEnterRoomEffectsId();
    }

    public void addEnterRoomEvents(EnterRoomEvent event) {
        if (enterRoomEffects != null) {
            enterRoomEffects.addEnterRoomEvents(event);
        }
    }

    public boolean canEnterRoomReceiveEvents() {
        return enterRoomEffects != null;
    }

    public void setEnterRoomEffectVisibility(int visibility) {
        if (enterRoomEffects != null) {
            View stubView = enterRoomEffects.getStubView();
            stubView.setVisibility(visibility);
            // After the visibility change, VdsAgent is notified of it.
            VdsAgent.onSetViewVisibility(stubView, visibility);
        }
    }

    public void setUserModel(UserModel userModel) {
        this.mUserModel = userModel;
    }

    public void onPause() {

        // Releases the effect and clears it, so later events are dropped and
        // canEnterRoomReceiveEvents returns false until a create method runs again; onDestroy does
        // the same.
        if (enterRoomEffects != null) {
            enterRoomEffects.release();
            enterRoomEffects = null;
        }
    }

    public void onDestroy() {

        if (enterRoomEffects != null) {
            enterRoomEffects.release();
            enterRoomEffects = null;
        }
    }

}
