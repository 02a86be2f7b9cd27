/*
 * A 44dp orange banner that asks the user to turn on notifications. checkPushSwitch shows it only
 * while notifications for the app are disabled. The open icon goes to the push settings page and
 * the bell icon hides the banner; both taps arrive through the binding class.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.util.route.RouteUtil;
import com.ixvivo.starstar.R;

public class PushOpenMsgView extends RelativeLayout {
    public PushOpenMsgView(Context context) {
        this(context, null);
    }

    public PushOpenMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushOpenMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_list_open_push_msg, this);
        ButterKnife.bind(this);
        //背景
        setBackgroundColor(ContextCompat.getColor(context, R.color.orange_FFF6D6));
        // The AbsListView.LayoutParams type suits adding the banner to a list view; 44dp is
        // converted to pixels for the screen density.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 44.0F)));
    }

    public void checkPushSwitch() {
        // Reads the system setting each time it is called, so it must be called again to pick up a
        // change the user made in settings.
        setVisibility(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? GONE : VISIBLE);
    }

    @OnClick(R.id.iv_open_msg)
    public void onClickPushSet() {
        RouteUtil.gotoPushSettingPage(getContext());
    }

    @OnClick(R.id.iv_list_open_push_tips_bell)
    public void onClickGoneMsgView(){
        // Hides the banner only until the next checkPushSwitch call, which shows it again if
        // notifications are still off.
        setVisibility(GONE);
    }
}
