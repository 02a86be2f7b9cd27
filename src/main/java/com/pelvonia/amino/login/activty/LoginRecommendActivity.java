/*
 * Lets a newly registered user pick recommended stars from a paged four-column grid and join them.
 * Pages of 20 come from LoginRecommendViewModel, keyed by the cursor in after. refreshDate issues
 * the request, and the mLoginRecommend observer replaces or appends data according to
 * isRefreshFlag, then updates after and hasMore. Taps toggle items into signSet, capped at 20, and
 * the finish button stays disabled until recommendNum items are chosen. Finishing sends the chosen
 * ids to joinStars, and a successful reply routes the user onward.
 */
package com.pelvonia.amino.login.activty;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.login.adapter.LoginRecommendAdapter;
import com.pelvonia.amino.login.model.LoginRecommendModel;
import com.pelvonia.amino.login.viewmodel.LoginRecommendViewModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.util.TrackerUtility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.BarHide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginRecommendActivity extends BaseViewModelActivity<LoginRecommendViewModel> {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.tv_finish_recommend)
    TextView tvFinishRecommend;

    private LoginRecommendAdapter loginRecommendAdapter;
    /**
     * Entry source read from the intent extra from, default 0; the value 1 allows a return to the
     * earlier flow in routeToMainpage.
     */
    private int from;
    /**
     * Mode of the latest request, read by the observer to choose between replacing and appending;
     * a response is handled by whichever mode was requested last.
     */
    private boolean isRefreshFlag = true;
    private boolean hasMore = true;
    /**
     * Paging cursor sent with each request; it is reset to 0 on refresh and otherwise taken from
     * each page's paging before value.
     */
    private int after = 0;
    /**
     * Raw set of selected ListBean objects, shared by the item click handler and the finish click.
     */
    private HashSet signSet;
    /**
     * Minimum number of selections that enables the finish button.
     */
    private int recommendNum = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_recommend;
    }

    @Override
    protected Class getViewModelClass() {
        return LoginRecommendViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Hides the system bars for a full-screen page.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Stays disabled until at least recommendNum items are selected.
        tvFinishRecommend.setEnabled(false);

        TrackerUtility.leaveTrace(this, "LoginRecommend", "LoginRecommend");
        MobclickAgent.onEvent(this, "LoginRecommend");
        from = getIntent().getIntExtra("from", 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycle.setLayoutManager(gridLayoutManager);

        loginRecommendAdapter = new LoginRecommendAdapter();
        loginRecommendAdapter.setHasStableIds(true);
        loginRecommendAdapter.setEnableLoadMore(true);
        loginRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                refreshDate(false);

            }
        }, recycle);
        recycle.setAdapter(loginRecommendAdapter);
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 5 pixels on every side, so neighbouring items are 10 pixels apart and edge items
                // sit 5 pixels from the list's edge.
                outRect.left = 5;
                outRect.bottom = 5;
                outRect.top = 5;
                outRect.right = 5;
            }
        });
        signSet = new HashSet();

        loginRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LoginRecommendModel.ListBean listBean = (LoginRecommendModel.ListBean) ((LoginRecommendAdapter) adapter).getData().get(position);
                // Toggle: a selected item is removed, and an unselected one is added only while
                // fewer than 20 are held, so a 21st pick shows a toast and leaves the item
                // unselected.
                if (listBean.isClicked) {
                    signSet.remove(((LoginRecommendAdapter) adapter).getData().get(position));
                    listBean.isClicked = false;
                } else {
                    if (signSet.size() < 20) {
                        signSet.add(((LoginRecommendAdapter) adapter).getData().get(position));
                        listBean.isClicked = true;
                    } else {
                        HqToastUtils.showToast("这里最多只能选20个哦 (￣ 3￣) ");
                    }
                }


                // Example with recommendNum 3: after two picks the button reads the prompt with
                // (2/3) and stays disabled; the third pick switches it to choose_over and enables
                // it. Dropping back below 3 disables it again.
                if (signSet.size() >= recommendNum) {
                    tvFinishRecommend.setText(R.string.choose_over);
                    tvFinishRecommend.setEnabled(true);
                } else {
                    tvFinishRecommend.setText("至少选择" + String.valueOf(recommendNum) + "个星球(" + String.valueOf(signSet.size()) + "/" + String.valueOf(recommendNum) + ")");
                    tvFinishRecommend.setEnabled(false);
                }
                // Only the tapped row is redrawn to show its new state.
                loginRecommendAdapter.refreshNotifyItemChanged(position);

            }
        });
        tvFinishRecommend.setText("至少选择" + recommendNum + "个星球");
    }

    /**
     * With refresh true, loading restarts from after 0 and load-more is turned off while the first
     * page loads; with false, the next page is requested from the current after. If the adapter
     * does not exist yet, a refresh returns without a request. A request is sent only while
     * hasMore holds and a user id is set, so with uid 0 nothing loads.
     */
    public void refreshDate(boolean refresh) {
        isRefreshFlag = refresh;

        if (refresh) {
            hasMore = true;
            after = 0;
            if (loginRecommendAdapter == null) return;
            loginRecommendAdapter.setEnableLoadMore(false);
        }
        if (hasMore && UserManager.ins().getUid() != 0) {
            // The page size is 20.
            activityViewModel.LoginRecommend(after, 20);
        }

    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // The first page is requested before the observer is attached; LiveData still delivers the
        // latest result once the observer is active.
        refreshDate(true);
        activityViewModel.mLoginRecommend.observe(this, new Observer<LoginRecommendModel>() {
            @Override
            public void onChanged(LoginRecommendModel loginRecommendModel) {
                if (loginRecommendModel.dm_error == 0) {
                    if (loginRecommendModel == null || loginRecommendModel == null || CollectionUtils.isEmpty(loginRecommendModel.getList())) {
                        // An empty page on refresh clears the grid, and in both modes paging is
                        // marked as finished.
                        if (isRefreshFlag){
                            loginRecommendAdapter.setNewData(null);
                        }
                        loginRecommendAdapter.loadMoreEnd(true);
                        loginRecommendAdapter.loadMoreComplete();
                    } else if (loginRecommendModel.dm_error == 0) {

                        setPostData(isRefreshFlag, loginRecommendModel);
                    } else {
                        HqToastUtils.showToast(loginRecommendModel.error_msg);
                    }
                } else {
                    // On a server error, a failed refresh re-enables the load-more that
                    // refreshDate turned off, while a failed page marks load-more as failed so it
                    // can be retried.
                    HqToastUtils.showToast(loginRecommendModel.error_msg);
                    if (isRefreshFlag) {
                        loginRecommendAdapter.setEnableLoadMore(true);
                    } else {
                        loginRecommendAdapter.loadMoreFail();
                    }
                }
            }
        });
        activityViewModel.mJoinStars.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel baseModel) {
                if (baseModel.dm_error == 0) {

                    routeToMainpage();
                } else {
                    HqToastUtils.showToast(baseModel.error_msg);

                }
            }
        });

    }

    private void setPostData(boolean isRefresh, LoginRecommendModel data) {

        List<LoginRecommendModel.ListBean> postBeen = data.getList();
        int size = postBeen == null ? 0 : postBeen.size();
        if (isRefresh) {
            loginRecommendAdapter.setNewData(postBeen);
        } else {
            if (size > 0) {
                loginRecommendAdapter.addData(postBeen);
            }
        }

        LoginRecommendModel.PagingBean pagingBean = data.getPaging();
        // The next cursor is the page's before value, which the next load-more sends as after.
        after = pagingBean.getBefore();

        // When has_more is false, further requests stop both here, through hasMore, and in the
        // adapter, through loadMoreEnd.
        if (pagingBean.isHas_more()) {
            hasMore = true;
            loginRecommendAdapter.loadMoreComplete();
        } else {
            hasMore = false;
            loginRecommendAdapter.loadMoreEnd(true);
        }
    }

    @OnClick({R.id.tv_finish_recommend})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_finish_recommend) {

            List idList = new ArrayList<Integer>();
            // Ids are collected in the set's iteration order, not in the order of selection.
            Iterator iterator = signSet.iterator();
            while (iterator.hasNext()) {
                LoginRecommendModel.ListBean listBean = (LoginRecommendModel.ListBean) iterator.next();

                idList.add(Integer.valueOf(listBean.getId()));
            }
            TrackerUtility.leaveTrace(this, "LoginRecommendChoose");
            MobclickAgent.onEvent(this, "LoginRecommendChoose");
            // The joinStars result arrives in the mJoinStars observer, which routes onward on
            // success and otherwise shows the error.
            activityViewModel.joinStars(idList, 1);
        }
    }

    private void routeToMainpage() {
        HqToastUtils.showToast("注册成功！欢迎来到StarStar(๑> ₃ <)۶з");
        // When coming from the guide flow (from 1) and ActivityCollector reports another page to
        // return to, only the login activities are closed and GuideLoginSuccessEvent is posted.
        // Otherwise all activities finish and MainPageActivity opens with source 5.
        if (from == 1 && ActivityCollector.openOtherPage()) {
            ActivityCollector.finishLoginActivity();
            GuideLoginSuccessEvent loginActivityStartEvent = new GuideLoginSuccessEvent();
            EventBus.getDefault().post(loginActivityStartEvent);
        } else {
            ActivityCollector.finishAll();
            Intent intent = new Intent();
            intent.putExtra("source", 5);
            startActivity(intent.setClass(this, MainPageActivity.class));
        }
    }

}
