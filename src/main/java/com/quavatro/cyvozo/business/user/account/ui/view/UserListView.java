/*
 * Screen view for a user's follow list or fans list, chosen by the view param's type. onViewHidden
 * inflates the layout, wires the back button, add controls and search box, and works out whether
 * the list belongs to the session user. It then hands the same view param to the embedded
 * FriendsView. onViewLoaded sets the title for each type and adds a subtitle link on the fans
 * list. Refresh marking and destruction are passed on to FriendsView.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcFollowSearch;
import com.quavatro.cyvozo.tracker.Trackers;

import app.login.UserSessionManager;
import app.base.module.util.helper.TextHelper;
import app.base.AppContext;

/**
 * 关注/粉丝列表 View.
 */
public class UserListView extends CyvoZoBaseView implements View.OnClickListener {

    /**
     * Inner list view; it receives markRefreshed, the view param and lifecycle calls from this
     * view.
     */
    public FriendsView friendsView;

    public String type;
    public TextView addText;
    public ImageView addIcon;
    public GlobalTitleBar titleBar;
    /**
     * Read only by the fans subtitle click, which does nothing while this is empty.
     */
    public String userId;
    public boolean isSelf = false;
    public RelativeLayout searchContainer;
    public View lineView;

    public UserListView(Context context) {
        super(context);
    }

    @Override
    public void markRefreshed() {
        // friendsView is assigned in onViewHidden, so that must have run before a refresh is
        // marked.
        super.markRefreshed();
        friendsView.markRefreshed();
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // Reads titleBar and type, both assigned in onViewHidden, so that must run first. Types
        // other than the two known ones leave the title untouched.
        if ("type_fans".equals(type)) {
            titleBar.setTitle(AppContext.getString(R.string.ac7));
            titleBar.setStyle(2);
            titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
                @Override
                public void onSubTitleClick() {
                    if (!TextHelper.isEmpty(userId)) {
                        // The web page opens with the R.string.k5 value and the user id.
                        WebKitParam wkp = new WebKitParam(AppContext.getString(R.string.k5), userId);
                        InKeWebActivity.openLink(getContext(), wkp);
                    }
                }
            });
        } else if ("type_follows".equals(type)) {
            titleBar.setTitle(AppContext.getString(R.string.ac_));
            titleBar.setStyle(2);
        }
    }

    public final void trackSearchClick() {
        TrackUcFollowSearch track = new TrackUcFollowSearch();
        Trackers.getInstance().sendTrackData(track);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.tv_add:
                // Both add controls send a tracking event, then open general search with the
                // source ucfollow.
                trackSearchClick();
                DMGT.openSearchWithSource(getContext(), "", "ucfollow");
                break;
            case R.id.search_container:
                DMGT.openFollowSearch(getContext(), "");
                break;
        }
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.ud);
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        // Back finishes the host, which must be a CyvoZoBaseActivity for the cast to succeed.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        titleBar.setVisibleTitleBarView(View.GONE);

        addIcon = (ImageView) findViewById(R.id.iv_add);
        addIcon.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.tv_add);
        addText.setOnClickListener(this);
        lineView = findViewById(R.id.line);

        type = getViewParam().type;
        // data must be the profile's numeric uid as text, or parseInt throws. When it equals the
        // session uid, the list is the user's own.
        isSelf = UserSessionManager.getInstance().getUid() == Integer.parseInt(getViewParam().data.toString());
        searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        searchContainer.setOnClickListener(this);
        // Search starts hidden and appears, with its divider, only on the user's own follow list.
        searchContainer.setVisibility(View.GONE);
        if (isSelf && !"type_fans".equals(type)) {
            if ("type_follows".equals(type)) {
                searchContainer.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        }
        friendsView = (FriendsView) findViewById(R.id.friends_view);
        // The inner view gets the same param and goes through the same setup call.
        friendsView.setViewParam(getViewParam());
        friendsView.onViewHidden();
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // The null check covers destruction before onViewHidden has ever run.
        if (friendsView != null) {
            friendsView.onViewDestroy();
        }
    }
}
