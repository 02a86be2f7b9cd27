/*
 * Recommendation picker that loads items twenty at a time into a four-column grid. The user
 * selects between num (3) and 20 of them, and the selected ids are submitted through the view
 * model. refreshDate requests pages using the after cursor and hasMore. The mLoginRecommend
 * observer fills the adapter and advances the cursor through setPostData. signSet holds the
 * selected beans, and their isClicked flags drive the adapter. A successful join posts an event
 * for another component to move on.
 */
package com.pelvonia.amino.login.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.login.adapter.LoginRecommendAdapter;
import com.pelvonia.amino.login.event.SwitchToStarEvent;
import com.pelvonia.amino.login.model.LoginRecommendModel;
import com.pelvonia.amino.login.view.LoginRecommendHeadView;
import com.pelvonia.amino.login.viewmodel.LoginRecommendViewModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginRecommandFragment extends BaseViewModelFragment<LoginRecommendViewModel> {


    @BindView(R.id.tv_finish_recommend)
    TextView tvFinishRecommend;

    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Holds the selected beans. Its size drives the finish button and caps selection at 20.
     */
    private HashSet signSet;
    private LoginRecommendAdapter mLoginRecommendAdapter;
    private LoginRecommendHeadView mLoginRecommendHeadView;
    /**
     * Tells whether the pending response replaces or appends to the list. The observer reads it
     * when the response arrives, so it reflects the latest refreshDate call.
     */
    private boolean isRefreshFlag = true;
    private boolean hasMore = true;
    /**
     * Paging cursor sent with each request. It is reset to 0 on refresh and then taken from the
     * response's before value.
     */
    private int after = 0;
    private int num = 3;

    public static Fragment newInstance() {
        LoginRecommandFragment loginRecommandFragment = new LoginRecommandFragment();
        Bundle bundle = new Bundle();
        loginRecommandFragment.setArguments(bundle);
        return loginRecommandFragment;
    }

    @Override
    protected Class<LoginRecommendViewModel> getViewModelClass() {
        return LoginRecommendViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!isAdded()) {
            return;
        }
        // Finish stays disabled until num items are chosen.
        tvFinishRecommend.setEnabled(false);

        TrackerUtility.leaveTrace(getActivity(), "LoginRecommend", "LoginRecommend");
        MobclickAgent.onEvent(getActivity(), "LoginRecommend");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recycle.setLayoutManager(gridLayoutManager);
        mLoginRecommendAdapter = new LoginRecommendAdapter();
        mLoginRecommendAdapter.setHasStableIds(true);
        mLoginRecommendAdapter.setEnableLoadMore(true);
        mLoginRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                refreshDate(false);
            }
        }, recycle);
        recycle.setAdapter(mLoginRecommendAdapter);

        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Sets 5 px on every side, giving 10 px between neighboring cells.
                final int margin = 5;
                outRect.left = margin;
                outRect.bottom = margin;
                outRect.top = margin;
                outRect.right = margin;
            }
        });
        signSet = new HashSet();
        mLoginRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LoginRecommendModel.ListBean listBean = (LoginRecommendModel.ListBean) adapter.getData().get(position);
                // Tapping a selected item deselects it. An unselected item is selected only while
                // fewer than 20 are chosen; otherwise a toast appears and nothing changes.
                if (listBean.isClicked == true) {
                    signSet.remove(adapter.getData().get(position));
                    listBean.isClicked = false;
                } else {
                    if (signSet.size() < 20) {
                        signSet.add(adapter.getData().get(position));
                        listBean.isClicked = true;
                    } else {
                        HqToastUtils.showToast("这里最多只能选20个哦 (￣ 3￣) ");
                    }
                }
                // With num 3, two selections show (2/3) and keep the button disabled. The third
                // selection switches it to the done text and enables it.
                if (signSet.size() >= num) {
                    tvFinishRecommend.setText(R.string.choose_over);
                    tvFinishRecommend.setEnabled(true);
                } else {
                    tvFinishRecommend.setText("至少选择" + String.valueOf(num) + "个星球" + "(" + String.valueOf(signSet.size()) + "/" + String.valueOf(num) + ")");
                    tvFinishRecommend.setEnabled(false);
                }

                mLoginRecommendAdapter.refreshNotifyItemChanged(position);
            }
        });
        tvFinishRecommend.setText("至少选择" + num + "个星球");


    }


    public void refreshDate(boolean isRefreshFlag) {
        // A refresh resets the cursor and hasMore and turns off load-more. It returns before
        // requesting if the adapter does not exist yet.
        this.isRefreshFlag = isRefreshFlag;
        if (isRefreshFlag) {

            hasMore = true;
            after = 0;
            if (mLoginRecommendAdapter == null) {return;}
            mLoginRecommendAdapter.setEnableLoadMore(false);
        }
        // No request is made once the last page was reached, or while uid is 0.
        if (hasMore && UserManager.ins().getUid() != 0) {
            mFragmentViewModel.LoginRecommend(after, 20);
        }
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();

        refreshDate(true);
        mFragmentViewModel.mLoginRecommend.observe(this, new Observer<LoginRecommendModel>() {
            @Override
            public void onChanged(LoginRecommendModel loginRecommendModel) {
                // An error shows the server message. A refresh re-enables load-more, while a
                // failed append marks load-more as failed so it can be retried.
                if (loginRecommendModel.dm_error == 0) {
                    if (loginRecommendModel == null || loginRecommendModel == null || CollectionUtils.isEmpty(loginRecommendModel.getList())) {
                        // An empty successful page clears the list on refresh and ends loading.
                        if (isRefreshFlag) {
                            mLoginRecommendAdapter.setNewData(null);
                        }
                        mLoginRecommendAdapter.loadMoreEnd(true);
                        mLoginRecommendAdapter.loadMoreComplete();
                    } else {
                        if (loginRecommendModel.dm_error == 0) {
                            setPostData(isRefreshFlag, loginRecommendModel);
                        } else {
                            HqToastUtils.showToast(loginRecommendModel.error_msg);
                        }

                    }
                } else {
                    HqToastUtils.showToast(loginRecommendModel.error_msg);
                    if (isRefreshFlag) {
                        mLoginRecommendAdapter.setEnableLoadMore(true);
                    } else {
                        mLoginRecommendAdapter.loadMoreFail();
                    }
                }

            }
        });

        mFragmentViewModel.mJoinStars.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel baseModel) {
                // Only a successful join moves on; otherwise the selection stays.
                if (baseModel.dm_error == 0) {
                    routeToMainpage();
                } else {
                    HqToastUtils.showToast(baseModel.error_msg);
                }

            }
        });
    }


    private void setPostData(boolean isRefresh, LoginRecommendModel models) {
        List<LoginRecommendModel.ListBean> postList = models.getList();

        // On refresh the list is replaced, even by null. When appending, an empty page adds
        // nothing.
        int postSize = postList == null ? 0 : postList.size();
        if (isRefresh) {
            mLoginRecommendAdapter.setNewData(postList);
        } else {
            if (postSize > 0) {
                mLoginRecommendAdapter.addData(postList);
            }
        }

        LoginRecommendModel.PagingBean paging = models.getPaging();
        // has_more false sets hasMore false, which stops refreshDate from requesting again.
        this.after = paging.getBefore();
        if (paging.isHas_more()) {
            hasMore = true;
            mLoginRecommendAdapter.loadMoreComplete();
        } else {
            hasMore = false;
            mLoginRecommendAdapter.loadMoreEnd(true);
        }
    }

    @OnClick(R.id.tv_finish_recommend)
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_finish_recommend:
                // HashSet iteration order is unspecified, so the ids are not in tap order.
                List starIds = new ArrayList();
                Iterator iterator = signSet.iterator();
                while (iterator.hasNext()) {
                    LoginRecommendModel.ListBean specialBean = (LoginRecommendModel.ListBean) iterator.next();
                    starIds.add(specialBean.getId());
                }
                TrackerUtility.leaveTrace(getActivity(), "LoginRecommendChoose");
                MobclickAgent.onEvent(getActivity(), "LoginRecommendChoose");
                // The result arrives through the mJoinStars observer.
                mFragmentViewModel.joinStars(starIds, 1);
                break;
        }
    }

    /**
     * 路由跳转到主页
     */
    private void routeToMainpage() {
        // Sets the stored flag to 0 and posts SwitchToStarEvent; the navigation itself happens
        // elsewhere.
        StarPrefUtil.setEnableNewbieStarRecommend(0);
        EventBus.getDefault().post(new SwitchToStarEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_recommend;
    }
}
