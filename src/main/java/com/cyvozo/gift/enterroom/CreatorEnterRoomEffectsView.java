/*
 * Extends the entry-effect player for the room creator. Every enqueued effect is also fed to a
 * CreaterEnterRoomPopUp. A tap on the bottom strip, one item tall, opens that popup as a list
 * above the view once more than one effect has built up. Each such tap is reported to Trackers
 * with the live id. The popup is created in afterInflate, so enqueue and the touch path depend on
 * inflation having run first.
 */
package com.cyvozo.gift.enterroom;

import com.cyvozo.gift.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveEnterGolden;
import com.quavatro.cyvozo.tracker.Trackers;

import app.enterroom.model.EnterEffectInfo;

public class CreatorEnterRoomEffectsView extends EnterRoomEffectsView {
    public String liveId;
    public CreaterEnterRoomPopUp popUp;

    public CreatorEnterRoomEffectsView(Context context, String liveId) {
        super(context);
        this.liveId = liveId;
    }

    @Override
    public void afterInflate() {
        super.afterInflate();
        popUp = new CreaterEnterRoomPopUp(getContext());
    }

    @Override
    public void enqueue(EnterEffectInfo info) {
        // The parent queues the effect and may start playback; the popup keeps its own copy of
        // each effect for the list.
        super.enqueue(info);
        // 处理popUp更新
        popUp.addEffect(info);
        // The popup is resized and refreshed only when open; a closed popup is sized when it is
        // next shown.
        if (popUp.isShowing()) {
            updatePopUpSize();
            popUp.refresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The strip runs from getBottom minus one item height down to getBottom, and it is
        // compared against the raw screen y of the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float rawY = ev.getRawY();
            if (rawY >= getBottom() - getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height) && rawY <= getBottom()) {
                TrackLiveEnterGolden trackLiveEnterGolden = new TrackLiveEnterGolden();
                trackLiveEnterGolden.live_id = liveId;
                Trackers.getInstance().sendTrackData(trackLiveEnterGolden);
                // Until some effect has been decoded and shown, the tap is tracked but not
                // consumed.
                if (hasRendered) {
                    if (isSvgaEffect) {
                        showPopUpOnUp();
                    } else {
                        showPopUp();
                    }
                    // Consuming ACTION_DOWN makes the framework send the rest of this gesture
                    // here, so the ACTION_UP branch below runs only after a consumed down.
                    return true;
                }
            }
        }else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float rawY = ev.getRawY();
            if (!(rawY < getBottom() - getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height)
                    || rawY > getBottom())) {
                if (popUp != null) {
                    // Lifting the finger inside the strip starts the three-second timed dismiss
                    // rather than closing the popup at once.
                    popUp.scheduleDismiss();
                }
            }
        }
        // super.dispatchTouchEvent is never called, so child views of this layout receive no
        // touches.
        return false;
    }


    public void showPopUp() {
        // Needs at least two effects in the popup's queue; with one or none nothing opens.
        if (popUp != null && popUp.getEffectCount() > 1 && !popUp.isShowing()) {
            popUp.showAsDropDown(this, 0, 0, Gravity.BOTTOM);
            updatePopUpSize();
            popUp.refresh();
        }
    }

    public void showPopUpOnUp() {
        if (popUp != null && popUp.getEffectCount() > 1 && !popUp.isShowing()) {
            popUp.showAsDropDown(this, 0, 0, Gravity.BOTTOM);
            updatePopUpSize();
            popUp.refresh();
        }
    }

    /**
     * Height counts at most five rows plus the bottom margin. With 60px rows, a 20px margin and 7
     * effects, that is 5*60+20 = 320, so the popup moves to y offset -320 against this view.
     */
    public final void updatePopUpSize() {
        if (popUp == null) return;
        int effectCount = popUp.getEffectCount();
        effectCount = effectCount > 5 ? 5 : effectCount;
        float height = getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height) * effectCount
                + getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_marigin_bottom);
        // A transparent background drawable is set again on each update.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popUp.setBackgroundDrawable(dw);
        popUp.update(this, 0, -(int) height, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
