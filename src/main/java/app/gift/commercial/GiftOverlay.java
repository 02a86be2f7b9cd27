package app.gift.commercial;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.enterroom.EnterRoomEffectsHolder;
import app.enterroom.model.EnterEffectInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.ref.WeakReference;

/**
 * 礼物弹层动画管理类
 */
public class GiftOverlay {
    @Nullable
    private EnterRoomEffectsHolder overlayView;
    /**
     * Held weakly so the overlay does not keep the Context alive. Once it is collected, createView
     * returns null.
     */
    private WeakReference<Context> contextRef;
    private String viewKey;

    public GiftOverlay(Context context, UserModel me, UserModel live, String key) {
        this.contextRef = new WeakReference<>(context);
        this.viewKey = key;
    }

    /**
     * forward the enter effect info to the overlay
     */
    public void dispatchEvent(EnterEffectInfo info) {
        if (overlayView != null) {
            overlayView.show(info);
        }
    }

    /**
     * indicate if the overlay view exists
     *
     * @return true if the overlay view has been created
     */
    public boolean isShowing() {
        // True from createView until release. It says nothing about visibility.
        return overlayView != null;
    }

    /**
     * 创建动画视图
     */
    public View createView() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        } else {
            // Each call replaces the held holder. dispatchEvent and setOverlayVisibility act on
            // the newest one.
            overlayView = new EnterRoomEffectsHolder(context, viewKey, 0);
            // the holder swaps its effects view in for this spacer on the first effect
            return overlayView.getSpacer();
        }
    }

    /**
     * release the overlay view
     */
    public void releaseView() {
        // releaseView and recycleView do the same thing. Afterwards dispatchEvent does nothing
        // until createView runs again.
        if (overlayView != null) {
            overlayView.hide();
            overlayView = null;
        }
    }

    /**
     * recycle the overlay view
     */
    public void recycleView() {
        if (overlayView != null) {
            overlayView.hide();
            overlayView = null;
        }
    }

    public void setOverlayVisibility(int visibility) {
        if (overlayView != null) {
            View effectsView = overlayView.createEffectsView();
            effectsView.setVisibility(visibility);
        }

    }

    public void setUserModel(UserModel userModel) {

    }
}
