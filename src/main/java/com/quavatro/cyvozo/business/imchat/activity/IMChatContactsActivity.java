/*
 * Shows the message list screen. configSwipeBack copies the entry-tracking extras from the
 * launching intent into a ViewParam and passes it to openView. openView builds the view through
 * ViewFactory, shows and titles its title bar, adds it to the container and wires its back button
 * to onClick, which finishes the activity. Destroying the activity also calls DMGT.relaunchApp.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.view.IMChatListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.galleza.common.ui.app.annotation.Immerse;
import app.util2.ViewFactory;

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
public class IMChatContactsActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    @Override
    public void configSwipeBack() {

        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        if (intent != null) {
            // Only pv_enter and pv_sub are carried over, and a missing key gives null. When there
            // is no intent, param.extras keeps whatever ViewParam starts with.
            Bundle extras = new Bundle();
            extras.putString("pv_enter", intent.getStringExtra("pv_enter"));
            extras.putString("pv_sub", intent.getStringExtra("pv_sub"));
            param.extras = extras;
        }
        this.openView(IMChatListView.class, param);
    }

    @Override
    public void openView(Class<?> cls, ViewParam param) {

        if (cls == null) {
            return;
        }

        currentView = ViewFactory.createView(this, cls, param);

        // A null view from ViewFactory stops here, so nothing is added to the container and no
        // back listener is set.
        if (currentView == null) {
            return;
        }

        // The created view must contain R.id.titlebar and R.id.back, since both are used without a
        // null check.
        GlobalTitleBar titleview = currentView.findViewById(R.id.titlebar);
        titleview.setVisibility(View.VISIBLE);
        titleview.setTitle("消息");

        // Passing -1 for both width and height equals MATCH_PARENT, so the view fills the
        // container.
        getContainer().addView(currentView, -1, -1);
        currentView.findViewById(R.id.back).setOnClickListener(this);
        currentView.markRefreshed();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.relaunchApp(this);
    }
}
