/*
 * Hosts a single swipe-back page that shows HomeSecondBroadView and passes on the intent's type
 * extra.
 */
package com.quavatro.cyvozo.business.main.home.ui;

import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondBroadView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(darkStatusBar = true, translucentStatus = true)
public class HomeBroadCastActivity extends OnePageSwipebackActivity {
    @Override
    public void configSwipeBack() {
        ViewParam param = new ViewParam();
        // getStringExtra returns null when the extra is absent, so the view can receive a null
        // type.
        param.type = getIntent().getStringExtra("type");
        openView(HomeSecondBroadView.class, param);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
