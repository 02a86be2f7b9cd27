/*
 * Swipe-back activity hosting the template preview page. It copies the launching intent's extras
 * into a ViewParam and opens RoomTemplatePreviewView with them; the view reads the live id and the
 * current mode from those extras.
 */
package com.quavatro.cyvozo.business.audio.template.ui;

import android.os.Bundle;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows = true, translucentStatus = true, darkStatusBar = true)
public class RoomTemplatePreviewActivity extends OnePageSwipebackActivity {
    @Override
    public void configSwipeBack() {
        ViewParam param = new ViewParam();
        param.extras= new Bundle(getIntent().getExtras());
        openView(RoomTemplatePreviewView.class, param);
    }
}
