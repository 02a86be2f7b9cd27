/*
 * A paged list of a user's fans or followings, chosen by the view param's type and fetched ten at
 * a time through UserInfoCtrl. markRefreshed requests from offset 0 and loadMore from the current
 * list size. Both go through beginLoading and share one callback, which merges the new page with
 * the loaded users and passes the result to bindUsers. The loading flag blocks overlapping
 * requests, hasMore stops paging once the list reaches the server total, and a GetMoreCell footer
 * shows paging status. onViewHidden has to run before the others, because it inflates the layout
 * and creates the list, adapter, footer and backing list.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.ui.view.cell.UserListCell;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.cell.GetMoreCell;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.list.adapter.ReflectCellAdapter;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.permission2.AlertDialogUtils;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class FriendsView extends CyvoZoBaseView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

    private ImageView startRecordButton;
    private View failureContainer;
    private ListView listView;
    private TextView noUsersTip;

    private String type;
    private int userId;
    /**
     * This is the list handed to the adapter. bindUsers clears and refills it in place rather than
     * replacing it.
     */
    ArrayList<UserFollowingOrFanModel> users = null;
    private GetMoreCell loadMoreCell;

    private ReflectCellAdapter<UserFollowingOrFanModel> adapter;
    /**
     * Set false only by removeFooterIfLoaded and reset to true in onViewHidden.
     * onScrollStateChanged and onItemClick check it, but the footer's own click listener does not.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    private int total = -1;
    private Context context;
    public FriendsView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the empty-list message for the current type, with a generic message for any other
     * value.
     */
    private String getFailureTip() {
        if ("type_follows".equals(type)) {
            return AppContext.getString(R.string.acm);
        } else if ("type_fans".equals(type)) {
            return AppContext.getString(R.string.acl);
        }else {
            return AppContext.getString(R.string.mf);
        }
    }
    @Override
    public void markRefreshed() {
        super.markRefreshed();
        beginLoading();
        // Refresh asks for offset 0 and count 10 for the current type.
        if(type.equals("type_fans")){
            UserInfoCtrl.getFans(userId, 0, 10, callback).subscribe(new DefaultSubscriber<>("fans refresh error"));
        }else if(type.equals("type_follows")){
            UserInfoCtrl.getFollowings(userId, 0, 10, callback).subscribe(new DefaultSubscriber<>("follow refresh error"));
        }

    }
    /**
     * Replaces the list with model.users, which the callback has already merged with the old
     * entries, then updates the footer state against total.
     */
    private void  bindUsers(UserFollowingOrFanListModel model){
        if (model == null || model.dm_error != 0) {
            showFailure();
            loading = false;
            return;
        }
        total = model.total;
        // An empty page with nothing loaded swaps the list for the no-users panel. When entries
        // are already loaded, only the footer title changes.
        if (ListUtils.isEmpty(model.users)) {
            if (isListEmpty()) {
                refreshHelper.hideContainer();
                failureContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                noUsersTip.setText(getFailureTip());
            } else {
                loadMoreCell.setTitle(AppContext.getString(R.string.abx));
            }
            removeFooterIfLoaded(total);
            loading = false;
            return;
        }

        // The footer attached in onViewHidden is removed right away, so the first non-empty page
        // adds it back. footerAdded keeps it from being added twice.
        if (!footerAdded) {
            footerAdded = true;
            listView.addFooterView(loadMoreCell);
        }
        loadMoreCell.setVisibility(View.VISIBLE);

        users.clear();

        users.addAll(model.users);

        loading = false;
        adapter.notifyDataSetChanged();
        removeFooterIfLoaded(total);
    }

    private boolean isListEmpty() {
        return ListUtils.isEmpty(users);
    }

    /**
     * The next page starts at users.size(); for example, with 20 loaded it asks for offset 20 and
     * count 10. The synchronized modifier and the loading check stop a second call while a request
     * is pending.
     */
    private synchronized void loadMore() {
        if (loading)
            return;

        beginLoading();
        if("type_follows".equals(type)){
            UserInfoCtrl.getFollowings(userId, users.size() , 10, callback).subscribe(new DefaultSubscriber<>("follow refresh error"));
        }else if("type_fans".equals(type)){
            UserInfoCtrl.getFans(userId, users.size() , 10, callback).subscribe(new DefaultSubscriber<>("fans refresh error"));
        }
    }

    /**
     * Once the list holds the server total, the footer is hidden and detached and paging stops.
     * For example, with total 25, the third page brings the list to 25 and ends paging.
     */
    private void removeFooterIfLoaded(int total) {
        if (users.size() >= total) {
            loadMoreCell.setVisibility(View.GONE);
            listView.removeFooterView(loadMoreCell);
            hasMore = false;
        }
    }

    private void showFailure() {
        if (isListEmpty()) {
            refreshHelper.showNoContent(R.drawable.a20, getFailureTip());
        } else {
            loadMoreCell.setTitle(AppContext.getString(R.string.abx));
        }
    }

    /**
     * An empty list shows the full-area loading state and hides the footer. Otherwise, the footer
     * shows its loading state.
     */
    private void beginLoading() {
        loading = true;
        if (isListEmpty()) {
            refreshHelper.showLoading();
            loadMoreCell.setVisibility(View.GONE);
        } else {
            loadMoreCell.setVisibility(View.VISIBLE);
            loadMoreCell.showLoading();
        }
    }


    private boolean footerAdded = false;
    private HttpCallback<ApiResult<UserFollowingOrFanListModel>> callback = new HttpCallback<ApiResult<UserFollowingOrFanListModel>>(){

        @Override
        public void onSuccess(ApiResult<UserFollowingOrFanListModel> obj) {
            // The panel or footer title is reset before the response data is checked.
            if(isListEmpty()){
                refreshHelper.hideContainer();
                loadMoreCell.setVisibility(View.GONE);
            }else {
                loadMoreCell.showTitle();
                loadMoreCell.setTitle(AppContext.getString(R.string.mg));
            }
            if (obj != null && obj.getData() != null) {
                UserFollowingOrFanListModel model = obj.getData();
                if (model != null && model.dm_error == 0 && !ListUtils.isEmpty(model.users)) {
                    // Existing users come first, then the new page, and entries already present by
                    // equals are dropped. This way a refresh from offset 0 adds nothing twice. For
                    // example, 10 loaded plus a page whose first 3 repeat gives 17.
                    LinkedHashSet set = new LinkedHashSet();
                    set.addAll(users);
                    set.addAll(model.users);
                    model.users = new ArrayList(set);
                }
                bindUsers(model);
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // Clears loading so the next scroll or footer tap can retry.
            loading = false;
            if(isListEmpty()){
                refreshHelper.showEmptyState();
                loadMoreCell.setVisibility(View.GONE);
            }else {
                loadMoreCell.setVisibility(View.VISIBLE);
                loadMoreCell.showTitle();
                loadMoreCell.setTitle(AppContext.getString(R.string.abx));
            }
        }
    };

    public Class<?> getCellClass() {
        return UserListCell.class;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops and fewer than 30 rows lie past the last visible one, the next page
        // loads. For example, 11 rows with the last visible at position 10 leaves 1, so it loads.
        if(scrollState == SCROLL_STATE_IDLE){
            if(view.getCount() - view.getLastVisiblePosition() < 30 && hasMore){
                loadMore();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the footer row page too, but only while hasMore is true.
        if(view == loadMoreCell && hasMore){
            loadMore();
        }
    }
    @Override
    public void onViewHidden() {
        super.onViewHidden();
        this.setContentView(R.layout.ue);
        type = this.getViewParam().type;
        // data must be a numeric string, or parseInt throws NumberFormatException.
        userId = Integer.parseInt(this.getViewParam().data.toString());
        this.createRefreshHelper((ViewGroup) this.findViewById(R.id.container));
        failureContainer = findViewById(R.id.failure_container);
        noUsersTip = (TextView) findViewById(R.id.no_users_tip);

        this.startRecordButton = (ImageView) findViewById(R.id.start_record_btn);
        this.startRecordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }

                // When video permissions are missing, this requests the denied ones with request
                // code 100. Once all are granted, the tap does nothing.
                if (!InkePermission.hasPermissions(PermissionUtil.videoPerms)) {
                    String[] permissions = AlertDialogUtils.getDeniedPermissions(context, PermissionUtil.videoPerms);
                    if (permissions != null && permissions.length > 0) {
                            InkePermission.requestPermissions(context, AppContext.getString(R.string.bl) ,100, permissions);
                    }
                }
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        loadMoreCell = new GetMoreCell(this.getContext());
        loadMoreCell.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        loadMoreCell.setVisibility(View.GONE);
        // Adding a footer before setAdapter makes ListView wrap the adapter in its header and
        // footer wrapper, which lets bindUsers add the footer later. The footer is removed right
        // after setAdapter.
        listView.addFooterView(loadMoreCell);
        adapter = new ReflectCellAdapter<UserFollowingOrFanModel>(this.getCellClass());
        listView.setAdapter(adapter);
        listView.removeFooterView(loadMoreCell);
        users = new ArrayList<UserFollowingOrFanModel>();
        adapter.setData(users);
        hasMore = true;
    }

    public FriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
