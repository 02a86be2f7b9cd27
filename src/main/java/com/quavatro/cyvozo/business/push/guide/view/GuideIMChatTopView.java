package com.quavatro.cyvozo.business.push.guide.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.push.guide.PushGuideManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushClose;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessPushOpen;
import com.quavatro.cyvozo.tracker.Trackers;

import com.quavatro.cyvozo.push.InkePushManage;

/**
 * A banner for the IM chat list that offers to enable push. Both its close icon and its open
 * button record a tracking event. Either click clears PushGuideManager's TriggerType and then
 * calls back the owner through Listener2.
 */
public class GuideIMChatTopView extends FrameLayout implements View.OnClickListener {

    public Listener2 listener;

    public GuideIMChatTopView(Context context, Listener2 listener) {
        super(context);
        this.listener = listener;
        // The layout inflates into this FrameLayout, so the close icon and open button are direct
        // lookups on this view.
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.uw, this);
        ((ImageView) findViewById(R.id.rightClose)).setOnClickListener(this);
        ((Button) findViewById(R.id.open_button)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rightClose) Trackers.getInstance().sendTrackData(new TrackMessPushClose());
        else if (i == R.id.open_button) {
            if (!InkePushManage.isNotificationEnabled(getContext())) {
                // The cast requires this view to be built with an Activity context. Any other
                // context throws ClassCastException on this click.
                InkePushManage.openPushSwitch((Activity) getContext());
                Trackers.getInstance().sendTrackData(new TrackMessPushOpen());
            }
        }
        // This runs for both buttons, even when notifications were already on. Clearing
        // TriggerType keeps the banner from passing PushGuideManager's check again.
        PushGuideManager.resetTriggerType();
        // The listener is not null-checked, so createTopView must be given one.
        listener.onAction();
    }

    public interface Listener2 {
        void onAction();
    }
}
