/*
 * Search screen hosting one FollowFragment that shares this activity's FollowListPresenter. Each
 * search asks that presenter to refresh with the current keyword. The launching Intent supplies
 * type, keyword and save_search_history, which are read before super.onCreate. If the base class
 * calls createDefaultFragment during creation, it can therefore already pass type and
 * save_search_history on as fragment arguments. The activity listens on EventBus while alive and
 * closes on a FinishPageEvent only when type is 1.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.follow.ui.fragment.FollowFragment;
import com.quavatro.cyvozo.common.widget.base.BaseSearchActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import de.greenrobot.event.EventBus;
import app.follow.list.FollowListPresenter;
import shared.app.core.services.event.FinishPageEvent;
import shared.app.core.util.view.ViewUtils;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(darkStatusBar = true, fitSystemWindows = true, translucentStatus = true)
public class FollowActivity extends BaseSearchActivity {

    public int type;
    public FollowListPresenter presenter = new FollowListPresenter();
    public FollowFragment followFragment;
    public String defaultKeyword = "";
    public boolean saveSearchHistory;

    @Override
    public void performSearch() {
        // Searches are ignored until createDefaultFragment has created the fragment.
        if (this.followFragment == null || this.presenter == null) {
            return;
        }
        this.presenter.refresh(this.keyword);
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.acx);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public CyvoZoBaseFragment createDefaultFragment() {
        this.followFragment = new FollowFragment(this.presenter);
        Bundle bundle = new Bundle();
        bundle.putInt("type", this.type);
        bundle.putBoolean("save_search_history", this.saveSearchHistory);
        this.followFragment.setArguments(bundle);
        return this.followFragment;
    }

    @Override
    public void initView() {
        setContentView(R.layout.ac);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.type = intent.getIntExtra("type", 0);
        // getStringExtra gives null when no keyword extra is present, and that replaces the empty
        // default. onResume writes whatever ends up here into the search field.
        this.defaultKeyword = intent.getStringExtra("keyword");
        this.saveSearchHistory = intent.getBooleanExtra("save_search_history", false);
        super.onCreate(bundle);
        // The isRegistered check prevents a second registration, and onDestroy mirrors it when
        // unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewUtils.bindSearchInput(this, this.searchEdit);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention. Only an activity
     * opened with type 1 closes; others ignore the event.
     */
    public void onEventMainThread(FinishPageEvent event) {
        if (event == null || this.type != 1) {
            return;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so text typed before the activity was paused is replaced by
        // the launch keyword.
        this.searchEdit.setText(this.defaultKeyword);
    }
}
