/*
 * Shows a centered, paged dialog that lists a room's audience, capped at LIVE_MAX users.
 * show(roomId, location) resets the offset and asks the view model for a page. Results come back
 * through the crowdUsers LiveData observed in the constructor and reach onGetCrowdUsers, which
 * fills or extends the adapter. When scrolling stops at the last row, hasMore is set and no
 * request is pending, the next page is requested at offset start. start, hasMore and isLoadingData
 * are the paging state shared by the request, the scroll listener and that callback. Tapping a
 * user closes the dialog and posts an event to open that user's dialog.
 */
package com.quavatro.cyvozo.business.audio.room.crowd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.view.BaseLoadingView;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import torviNor.widget.SafeLinearLayoutManager;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.audience.ui.viewmodel.AudioRoomFragmentViewModel;
import com.quavatro.cyvozo.business.audio.room.dialog.RoomDialogManager;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.user.event.ShowUserDialogEvent;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CrowdDialog extends CommonDialog implements RoomCrowdAdapter.OnItemClickListener {
    /**
     * Hard cap on users loaded across all pages; onGetCrowdUsers trims the page that crosses it
     * and stops paging there.
     */
    public static final int LIVE_MAX = 100;
    /**
     * A page of exactly this many users gets a TIPS_ID marker row appended in onGetCrowdUsers.
     */
    public static final int RECORD_MAX = 50;
    /**
     * Page size sent with each request; a page shorter than this ends paging.
     */
    private static final int PAGE_COUNT = 30;

    private FragmentActivity mContext;
    private BaseLoadingView loading;
    private View emptyView;
    private RecyclerView crowdList;

    private AudioRoomFragmentViewModel viewModel;

    private String mRoomId;

    private boolean isLoadingData;
    private boolean hasMore;

    /**
     * Offset of the next page request; 0 means the next result replaces the list, any other value
     * means it is appended.
     */
    private int start = 0;
    /**
     * The same set instance is handed to the adapter in initAdapter, so both sides see one set.
     */
    private Set<String> mCityWhiteNames = new HashSet();
    private RoomCrowdAdapter mAdapter;
    private String liveLocation;

    /**
     * The context must be a FragmentActivity or the cast throws ClassCastException. crowdUsers is
     * observed for the lifetime of owner, so each page result from the view model reaches
     * onGetCrowdUsers.
     */
    public CrowdDialog(Context context, AudioRoomFragmentViewModel viewModel, LifecycleOwner owner) {
        super(context, R.style.room_crowd_dialog);
        this.mContext = (FragmentActivity) context;
        this.viewModel = viewModel;
        setOwnerActivity(mContext);
        setContentView(R.layout.dialog_room_crowd);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wp = window.getAttributes();
            // Width is the screen width less a 30dp margin per side, and height is the screen
            // height less 84dp per side.
            wp.width = DisplayUtil.getScreenWidth(getContext()) - 2 * DisplayUtil.dip2px(getContext(), 30);
            wp.height = DisplayUtil.getScreenHeight(getContext()) - 2 * DisplayUtil.dip2px(getContext(), 84);
            // set gravity
            window.setGravity(Gravity.CENTER);
            // A default ColorDrawable is transparent and replaces the themed window background.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        setCancelable(true);
        // set dismiss on touch outside
        setCanceledOnTouchOutside(true);
        initView();
        viewModel.crowdUsers.observe(owner, (users) -> {
            onGetCrowdUsers(users);
        });
    }

    /**
     * Resets paging and requests the first page for roomId; it does not display the dialog, which
     * still needs show().
     */
    public void show(String roomId, String cityAndAreaName) {
        mRoomId = roomId;
        liveLocation = cityAndAreaName;
        mAdapter.setLiveLocation(liveLocation);
        start = 0;
        loadCrowd();
    }

    private void loadCrowd() {
        isLoadingData = true;
        // Only a first-page load hides the empty view and shows the loading indicator; later pages
        // load without either.
        if (start == 0) {
            emptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyView, View.GONE);
            loading.show();
        }
        viewModel.getCrowdUsers(mRoomId, start, PAGE_COUNT);
    }

    private void initView() {
        loading = (BaseLoadingView) findViewById(R.id.inke_loading);
        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        crowdList = (RecyclerView) findViewById(R.id.crowd_list);
        crowdList.setHasFixedSize(true);
        SafeLinearLayoutManager safeLinearLayoutManager = new SafeLinearLayoutManager(getContext());
        crowdList.setLayoutManager(safeLinearLayoutManager);
        // Paging starts only when scrolling has settled with the last adapter row visible, hasMore
        // is true, no request is in flight, and the adapter already holds data.
        crowdList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                boolean isEndPositon = false;

                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1) {
                        isEndPositon = true;
                    }
                }
                if (isEndPositon && hasMore && !isLoadingData) {
                    if (mAdapter != null && !CollectionUtils.isEmpty(mAdapter.getData())) {
                        isLoadingData = true;
                        loadCrowd();
                    }
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new RoomCrowdAdapter(getContext());
            mAdapter.setData(new ArrayList<>());
            mAdapter.setLiveLocation(liveLocation);
            mAdapter.setmCityWhiteNames(mCityWhiteNames);
            crowdList.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Handles every page result. An empty first page clears the list and shows the tap-to-retry
     * empty view; an empty later page only turns paging off.
     */
    private void onGetCrowdUsers(List<UserModel> userInfoModelList) {
        loading.hide();
        isLoadingData = false;
        if (CollectionUtils.isEmpty(userInfoModelList)) {
            if (start > 0) {
                hasMore = false;
                return;
            } else {
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                emptyView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
                return;
            }
        }
        emptyView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyView, View.GONE);

        // A full page of 30 means another page may follow; a shorter page ends paging.
        hasMore = userInfoModelList.size() >= PAGE_COUNT;
        // 填充提示
        if (userInfoModelList.size() == RECORD_MAX) {
            UserModel userModel = new UserModel();
            // Id -2 equals RoomCrowdAdapter.TIPS_ID, so this row is drawn as the tips row instead
            // of as a user.
            userModel.id = -2;
            userInfoModelList.add(userModel);
        }
        // On the first page, start becomes the list size, including the marker row if one was
        // added, and the adapter takes this list as its data.
        if (start == 0) {
            start = userInfoModelList.size();
            mAdapter.setData(userInfoModelList);
            mAdapter.notifyDataSetChanged();
        } else {
            // Room left under the LIVE_MAX cap. With 30-user pages, start is 90 after the pages at
            // 0, 30 and 60, so max is 10. The fourth page is cut to 10 users plus a marker row,
            // start becomes 100 and paging stops, leaving 101 rows.
            int max = LIVE_MAX - start;
            if (max <= 0) {
                hasMore = false;
                return;
            }
            if (max <= userInfoModelList.size()) {
                userInfoModelList = userInfoModelList.subList(0, max);
                UserModel userModel = new UserModel();
                userModel.id = -2;
                userInfoModelList.add(userModel);
                start = LIVE_MAX;
                hasMore = false;
            } else {
                start += userInfoModelList.size();
            }
            // When the page fits under the cap it is appended whole, and start advances by its size.
            mAdapter.addAll(userInfoModelList);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Tapping the empty view retries from the first page.
            case R.id.list_emptyview:
                start = 0;
                loadCrowd();
                break;
        }
    }

    @Override
    public void onItemClick(UserModel model) {
        if (model == null) {
            return;
        }
        // The crowd list is closed first, then a ShowUserDialogEvent is posted carrying the tapped
        // model and the argument "0".
        dismiss();
        EventBus.getDefault().post(new ShowUserDialogEvent(model, "0"));
    }


    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog((Dialog) this);
        // The room dialog flag is set only while RoomManager reports being in a room; dismiss
        // clears it under the same condition.
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(false);
        }
    }
}
