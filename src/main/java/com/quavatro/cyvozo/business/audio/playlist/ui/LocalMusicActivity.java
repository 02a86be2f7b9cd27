/*
 * Hosts LocalMusicView as the only page of a swipe-back activity, filling its container and
 * closing the activity when the view's back control is tapped.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import app.util2.ViewFactory;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
public class  LocalMusicActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    @Override
    public void configSwipeBack() {
        openView(LocalMusicView.class, new ViewParam());
    }

    @Override
    public void openView(Class<?> clazz, ViewParam p) {
        if (clazz == null) return;
        // currentView is assigned even when creation fails, and then nothing is added.
        CyvoZoBaseView v = ViewFactory.createView(this, clazz, p);
        this.currentView = v;
        if (v == null) return;
        // -1 is MATCH_PARENT for both width and height.
        this.getContainer().addView(v, -1, -1);

        // The created view must contain R.id.back, or setOnClickListener below fails on null.
        View toolbar = v.findViewById(R.id.back);
        toolbar.setOnClickListener(this);
        v.markRefreshed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
