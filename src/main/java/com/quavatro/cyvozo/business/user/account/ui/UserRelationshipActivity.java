/*
 * A swipe-back screen hosting the user relationship view. It passes the launching intent's "from"
 * and "type" strings through a Bundle in the view parameters, widens the swipe-back edge, and
 * relaunches the app through the route helper when destroyed.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quavatro.cyvozo.business.user.account.ui.view.UserRelationshipView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.galleza.common.ui.app.annotation.Immerse;
import app.util2.DensityUtils;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class UserRelationshipActivity extends OnePageSwipebackActivity {

    public ViewParam viewParam;

    @Override
    public void configSwipeBack() {
        viewParam = new ViewParam();
        Bundle bundle = new Bundle();
        viewParam.extras = bundle;
        Intent intent = getIntent();
        // The bundle is attached even without an intent, and missing extras are stored as null
        // values.
        if (intent != null) {
            bundle.putString("from", intent.getStringExtra("from"));
            bundle.putString("type", intent.getStringExtra("type"));
        }

        openView(UserRelationshipView.class, viewParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenWidth = DensityUtils.getScreenWidth(this);

        // The swipe edge is a fifth of the screen width: on a 1080 px wide screen a swipe starting
        // within 216 px of the edge is picked up.
        getSwipeBackLayout().setEdgeSize(screenWidth / 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DMGT.relaunchApp(this);
    }

}
