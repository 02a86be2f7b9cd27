/*
 * Builds a two-page screen of relationship lists, with page 0 following and page 1 fans, where a
 * tab strip drives a view pager. onViewHidden inflates the layout, creates both list views, wires
 * the adapter and tabs, picks the starting page from the "type" extra, and registers this view
 * with EventBus as its last step. Selecting a page asks that page's list to load its first page. A
 * User event delivered on the main thread is appended to the following list whatever page is
 * showing. Detaching from the window unregisters from EventBus.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.util2.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserRelationshipView extends CyvoZoBaseView implements View.OnClickListener, ViewPagerTabs.PageChangeListener {

    /**
     * Read from the "type" extra and set to "friend_type" when empty; that value matches no case
     * in the page switch, so it opens page 0.
     */
    public String relationshipType;

    public ViewPagerTabs viewPagerTabs;
    public InkeViewPager viewPager;
    public UserRelationshipItemView followItemView;
    public UserRelationshipItemView fansItemView;

    public UserRelationshipView(Context context) {
        super(context);

    }

    /**
     * The isRegistered check keeps repeated onViewHidden calls from registering twice, since
     * EventBus throws for a subscriber that is already registered.
     */
    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The context is cast to CyvoZoBaseActivity, so this view must be hosted by one for the
        // back button to work.
        if (v.getId() == R.id.back_container) {
            ((CyvoZoBaseActivity) getContext()).finish();
        }
    }

    /**
     * Pairs with the registration at the end of onViewHidden, so events stop reaching this view
     * once it leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread; a
     * null user is dropped, and others always go to the following list.
     */
    public void onEventMainThread(UserRelationshipEntity.User user) {
        if (null == user) {
            return;
        }
        this.followItemView.addUserToList(user);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Each selection reloads from the first page, so going back to a tab refreshes its list; any
     * index other than 0 selects the fans list.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            followItemView.loadFirstPage();
        } else {
            fansItemView.loadFirstPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.vs);
        if (this.viewParam == null) {
            this.viewParam = new ViewParam();
        }
        this.viewParam.extras.getString("from");
        this.relationshipType = this.viewParam.extras.getString("type");
        if (TextUtils.isEmpty(this.relationshipType)) {
            this.relationshipType = "friend_type";
        }
        findViewById(R.id.back_container).setOnClickListener(this);


        // The order of pageViews fixes the indices that onPageSelected and the starting-page
        // switch rely on: follow at 0, fans at 1.
        followItemView = new UserRelationshipItemView(getContext(), "follow_type");
        fansItemView = new UserRelationshipItemView(getContext(), "fans_type");
        ArrayList<View> pageViews = new ArrayList<>();
        pageViews.add(followItemView);
        pageViews.add(fansItemView);
        // Titles must stay parallel to pageViews, one per page and in the same order.
        String[] pageTitles = new String[]{getContext().getResources().getString(R.string.abn), getContext().getResources().getString(R.string.abl)};

        viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        GitfsPageAdapter gitfsPageAdapter = new GitfsPageAdapter(pageViews, pageTitles);
        viewPager.setAdapter(gitfsPageAdapter);

        viewPagerTabs = (ViewPagerTabs) findViewById(R.id.viewpagertabs_relationship);
        viewPagerTabs.setViewPager(viewPager);
        viewPagerTabs.setOnPageChangeListener(this);
        viewPagerTabs.setPadding(DensityUtils.dpToPx(getContext(), 0), 0, DensityUtils.dpToPx(getContext(), 0), 0);


        // For example, "fans_type" opens page 1, while "follow_type", "friend_type" or any other
        // value opens page 0.
        switch (relationshipType) {
            case "follow_type":
                viewPager.setCurrentItem(0);
                break;
            case "fans_type":
                viewPager.setCurrentItem(1);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }
        // Registered last because onEventMainThread dereferences followItemView, which only exists
        // after the lines above.
        registerEventBus();

    }
}
