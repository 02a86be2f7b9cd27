/*
 * Swaps a fixed-height placeholder Space for an effects view on the first show, and swaps the
 * Space back on hide. The style picks both the view class and the spacer height: 0 gives the base
 * view at 200 dp, 1 the large-font view at 150 dp, and 2 the creator view at 200 dp. Any other
 * style throws AssertionError. The constructor builds the spacer through getSpacerHeight, so a bad
 * style fails at construction, not at show. A single generated id is given to both the spacer and
 * the view, so whichever is in the hierarchy carries the same id.
 */
package app.enterroom;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.DensityUtils;
import app.enterroom.model.EnterEffectInfo;
import app.gift.ViewUtils;

import com.cyvozo.gift.enterroom.CreatorEnterRoomEffectsView;
import com.cyvozo.gift.enterroom.EnterRoomEffectsView;
import com.cyvozo.gift.enterroom.LargeFontEnterRoomEffectsView;

public class EnterRoomEffectsHolder {
    @Nullable
    public EnterRoomEffectsView effectsView;
    public final Context context;
    public final String liveId;
    public final int style;
    public final int viewId;
    public final View spacer;

    public EnterRoomEffectsHolder(@NonNull Context context, @NonNull String liveId, int style) {

        this.context = context;
        this.liveId = liveId;
        this.style = style;
        // The id must exist before createSpacer runs, because the spacer is stamped with it.
        viewId = ViewUtils.generateViewId();
        spacer = createSpacer(context, viewId);
    }

    public void show(EnterEffectInfo message) {
        // True after construction and after every hide, so each show that follows a hide builds a
        // new view for the current style.
        if (effectsView == null) {
            EnterRoomEffectsView view = createEffectsView();
            ViewUtils.replaceView(spacer, view);
            effectsView = view;
        }
        // Messages always go to the view's own queue, whether or not it was just created.
        effectsView.enqueue(message);
    }

    public final EnterRoomEffectsView createEffectsView() {
        EnterRoomEffectsView view;
        switch (style) {
            case 0: {
                view = new EnterRoomEffectsView(context);
                break;
            }
            case 1: {
                view = new LargeFontEnterRoomEffectsView(context);
                break;
            }
            case 2: {
                view = new CreatorEnterRoomEffectsView(context, liveId);
                break;
            }
            default: {
                throw new AssertionError("impossible");
            }
        }
        // Gives the view the spacer's id, so the swap keeps any id-based references working.
        view.setId(viewId);
        return view;
    }

    public View getSpacer() {
        return spacer;
    }

    public final int getSpacerHeight() {

        switch (style) {
            case 0: {
                return 200;
            }
            case 1: {
                return 150;
            }
            case 2: {
                return 200;
            }
            default:
        }
        throw new AssertionError("impossible");
    }

    @NonNull
    public final View createSpacer(@NonNull Context context, int viewId) {
        Space spacer = new Space(context);
        spacer.setId(viewId);
        int heightDp = getSpacerHeight();
        // The dp value is passed through DensityUtils.dp2px before it is used as the minimum
        // height. Style 1, for example, yields the converted value of 150.
        int height = DensityUtils.dp2px(context, heightDp);
        spacer.setMinimumHeight(height);
        return spacer;
    }

    /**
     * Puts the spacer back and drops the view reference after clearing it, so the next show
     * builds a fresh view.
     */
    public void hide() {
        // Calling hide with no view shown does nothing, so repeated hides are harmless.
        if (effectsView != null) {
            effectsView.clearAll();
            effectsView.removeAllViews();
            ViewUtils.replaceView(effectsView, spacer);
            effectsView = null;
        }
    }
}
