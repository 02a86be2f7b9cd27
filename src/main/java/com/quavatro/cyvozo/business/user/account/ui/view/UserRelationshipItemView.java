/*
 * Shows one paged list of the current user's relationships, whose kind is set by relationType; the
 * code distinguishes friend_type, follow_type and fans_type. onViewHidden, called from every
 * constructor, inflates the layout and wires the search bar, empty view, pull-to-refresh and
 * RecyclerView. It then creates RelationshipPresenterImpl and requests the first page. The
 * presenter answers through setData for the first page and appendData for later ones, in pages of
 * 30. The hasMore and loading flags, shared by those callbacks and the bottom-scroll listener,
 * stop duplicate or needless page requests.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.user.account.adapter.UserRelationshipAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.track.RelationshipPresenter;
import app.track.RelationshipView;
import app.user.presenter.RelationshipPresenterImpl;
import app.login.UserSessionManager;

import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import app.main.common.base.utils.DisplayUtils;
import modules.base.common.kit.app.utils.ListUtils;

public class UserRelationshipItemView extends CyvoZoBaseView implements View.OnClickListener, RelationshipView,
        UserRelationshipAdapter.OnItemClickListener {

    /**
     * Only the three-argument constructor sets this. The other constructors build the view with it
     * still null.
     */
    public String relationType;
    public RelationshipPresenter relationPresenter;

    public RelativeLayout searchContainer;
    public LinearLayout searchButton;
    public ImageView addIcon;
    public TextView addText;
    public TextView searchText;

    public InkePullToRefresh refreshLayout;
    public RecyclerView recyclerView;
    public UserRelationshipAdapter adapter;

    public View emptyView;
    public ImageView emptyIcon;
    public TextView emptyText;

    public InkeLoadingView loadingView;

    /**
     * The first page's list as received by setData; its size is the offset sent with the next page
     * request.
     */
    public ArrayList<UserRelationshipEntity.User> users;
    /**
     * True when the last page received was full, that is 30 or more users.
     */
    public boolean hasMore;
    /**
     * Set when a next-page request is sent, and cleared by setData or appendData.
     */
    public boolean loading;

    public Button tipButton;

    public UserRelationshipItemView(Context context) {
        super(context);
        onViewHidden();
    }

    public UserRelationshipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onViewHidden();
    }

    /**
     * relationType is assigned before onViewHidden, so the visibility and texts chosen there match
     * the given type.
     */
    public UserRelationshipItemView(Context context, String type) {
        super(context);
        this.relationType = type;
        onViewHidden();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // The first page is requested again each time the view resumes.
        loadFirstPage();
    }

    public void loadFirstPage(){
        if(relationPresenter != null){
            // Requests offset 0 and count 30 for the logged-in uid, which is passed in both id
            // positions.
            relationPresenter.reqFirstPage(UserSessionManager.getInstance().getUid(), relationType, 0, 30, UserSessionManager.getInstance().getUid());
        }
    }

    /**
     * Creates the adapter lazily with an empty list and registers this view for item clicks.
     */
    public void ensureAdapter(){
        if(adapter == null){
            adapter = new UserRelationshipAdapter(getContext(), relationType);
            adapter.setUsers(new ArrayList<UserRelationshipEntity.User>());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**添加新关注*/
    public void addUserToList(UserRelationshipEntity.User user){
        if(user == null){
            return;
        }
        emptyView.setVisibility(GONE);
        if(adapter == null){
            ensureAdapter();
        }
        // Inserts at index 0 so the new user appears at the top.
        adapter.addUser(user, 0);
    }

    @Override
    public void appendData(UserRelationshipEntity entity) {
        // An empty page ends paging without touching the adapter. A page of fewer than 30 is still
        // appended, but is taken as the last.
        loading = false;
        if(ListUtils.isEmpty(entity.users)){
            hasMore = false;
            return;
        }
        if(entity.users.size() < 30){
            hasMore = false;
        }
        // Relies on the adapter that setData created.
        adapter.appendUsers(entity.users);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the empty view retries the first page.
        case R.id.list_emptyview:
            loadFirstPage();
            break;
        case R.id.search_btn:
            DMGT.openFollowSearchTyped(getContext(), "", false, 2);
            break;
        case R.id.iv_add:
        case R.id.tv_add:
            // 去关注
            DMGT.openSearchWithSource(getContext(), "", "ucfollow");
            break;
        }
    }

    /**
     * Pull-to-refresh is enabled only while the list cannot scroll further up, that is, while it
     * sits at its top.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(refreshLayout == null){
                return;
            }

            // 检查是否滑动到最顶部
            if (!recyclerView.canScrollVertically(-1)) {

                refreshLayout.setPullRefreshEnable(true);

            }else{
                refreshLayout.setPullRefreshEnable(false);
            }

        }

    };

    public PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The refresh indicator closes after a fixed 500 ms on the main thread, whatever the
            // outcome or timing of the request.
            loadFirstPage();
            AndroidSchedulers.mainThread().createWorker().schedule(() -> reloadData(), 500L, TimeUnit.MILLISECONDS);
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View v, View header) {
            return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, v, header);
        }

        private void reloadData() {
            refreshLayout.finishRefresh();
        }

    };

    @Override
    public void onItemClick(UserRelationshipEntity.User user, int position) {
        // Ignores clicks when there is no adapter or when the position lies outside the current
        // list.
        if(adapter == null || position < 0 || position >= adapter.getUsers().size()){
            return;
        }
        adapter.notifyItemChanged(position);
        // Follows the clicked user, logs the follow action, then posts the entry on the default
        // EventBus for other listeners.
        UserInfoCtrl.followUser(user.user);

        LegacyTrackers.sendFollowAction(user.user.id, "user_relationship", "1", " ", " ", " ", "");

        de.greenrobot.event.EventBus.getDefault().post(user);
    }

    @Override
    public void setData(UserRelationshipEntity entity){
        // Every outcome resets the paging flags; hasMore becomes true again only for a full page.
        loadingView.hide();
        loading = false;
        hasMore = false;

        // A null entity shows the empty view with its own icon and message, kept apart from the
        // successful but empty result below.
        if(entity == null){

            if(adapter != null){
                adapter.clear();
            }

            emptyView.setVisibility(VISIBLE);
            emptyIcon.setImageResource(R.drawable.a20);
            emptyText.setText(DisplayUtils.getString(R.string.sz));
            return;
        }

        if(ListUtils.isEmpty(entity.users)){

            if(adapter != null){
                adapter.clear();
            }

            emptyView.setVisibility(VISIBLE);
            // Empty result: the message depends on relationType and stays blank for any other
            // type, such as fans_type.
            emptyIcon.setImageResource(R.drawable.a21);

            String s = "";
            if ("friend_type".equals(relationType)) {
                s = DisplayUtils.getString(R.string.abp);
            } else if ("follow_type".equals(relationType)) {
                s = DisplayUtils.getString(R.string.abm);
            }

            emptyText.setText(s);


            return;
        }

        emptyView.setVisibility(GONE);

        // 30 or more users means another page may exist: 30 sets hasMore, 29 does not.
        if(entity.users.size() >= 30){
            hasMore = true;
        }

        ensureAdapter();
        // Kept as users so that the load-more offset is this list's size.
        users = entity.users;
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.vt);

        tipButton = (Button) findViewById(R.id.btn_tip);
        // The tip button shows only for fans_type; the search bar shows for every other type.
        tipButton.setVisibility("fans_type".equals(relationType) ? VISIBLE : GONE);

        // search
        searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        searchContainer.setVisibility("fans_type".equals(relationType) ? GONE :VISIBLE);
        searchButton = (LinearLayout) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        addIcon = (ImageView) findViewById(R.id.iv_add);
        addIcon.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.tv_add);
        addText.setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.tv_search);

        // The search hint is set only for friend_type and follow_type; otherwise the layout's own
        // text stays.
        if ("friend_type".equals(relationType)) {
            searchText.setText("搜索你的好友");
        } else if ("follow_type".equals(relationType)) {
            searchText.setText("搜索你关注的人");
        }



        // 菊花加载
        loadingView = (InkeLoadingView) findViewById(R.id.inke_loading);
        // The loading indicator starts hidden, and setData hides it again.
        loadingView.setVisibility(View.GONE);

        // 空页面
        emptyView = (View) findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        emptyIcon = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);


        // 刷新
        refreshLayout = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        refreshLayout.setPtrHandler(refreshHandler);

        // 列表
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // Two scroll listeners run: the one added here toggles pull refresh, and the one set below
        // loads more.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isBottom = false;
                // At bottom means scrolling has stopped and the last visible position is the
                // adapter's final item. With 30 items, that is position 29.
                isBottom = newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getAdapter() != null
                        && ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
                if (!isBottom) {
                    return;
                }

                // Loads more only if the last page was full, no request is pending and the adapter
                // already holds users.
                if (hasMore && !loading && adapter != null && !ListUtils.isEmpty(adapter.getUsers())) {
                    // deal with loading more;
                    loading = true;
                    relationPresenter.reqMorePage(UserSessionManager.getInstance().getUid(), relationType, users.size(), 30, UserSessionManager.getInstance().getUid());
                }

            }

        });

        // The presenter is created last, after all views exist, and the first page is requested
        // right away.
        relationPresenter = new RelationshipPresenterImpl(this);
        loadFirstPage();
    }

}
