/*
 * Hosts a single swipe-back page that shows HomeSecondNotesView, opened at the pager index carried
 * in the intent.
 */
package com.quavatro.cyvozo.business.main.home.ui;

import android.content.Intent;

import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondNotesView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

/**
 * 小纸条二级页面
 */
@Immerse(darkStatusBar = true, translucentStatus = true)
public class HomeNotesActivity extends OnePageSwipebackActivity {
    @Override
    public void configSwipeBack() {
        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        // With no intent, index keeps ViewParam's own value; with an intent that lacks
        // pager_index, getIntExtra gives 0.
        if (intent != null) {
            param.index = intent.getIntExtra("pager_index", 0);
        }
        openView(HomeSecondNotesView.class, param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
