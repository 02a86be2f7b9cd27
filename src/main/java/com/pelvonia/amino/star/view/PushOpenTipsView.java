/*
 * A 44dp orange banner that, unlike PushOpenMsgView, is clickable as a whole and has no dismiss
 * control. Any tap opens the push settings page, and checkPushSwitch shows the banner only while
 * app notifications are disabled. It registers itself as its own click listener.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.util.route.RouteUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class PushOpenTipsView extends RelativeLayout implements View.OnClickListener {
    public PushOpenTipsView(Context context) {
        this(context, null);
    }

    public PushOpenTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushOpenTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_list_open_push_tips, this);
        //背景
        setBackgroundColor(ContextCompat.getColor(context, R.color.orange_FFF6D6));
        // Because the view is its own listener, onClick receives taps anywhere on the banner that
        // no child consumes.
        setOnClickListener(this);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 44.0F)));
    }

    public void checkPushSwitch() {
        // Visible while notifications are off and gone while they are on; it must be called again
        // after the user returns from settings for a change to show.
        setVisibility(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics SDK before going to the push settings page.
        VdsAgent.onClick(this, v);
        RouteUtil.gotoPushSettingPage(getContext());
    }
}
