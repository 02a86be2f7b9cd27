/*
 * Searches users, lists them with paging, and lets the user follow, unfollow or open a profile
 * from a row. requestSearchUserData sends the query and cursor to the search view model. The
 * searchUser observer hands each result to setPostData, which picks the visible panel through
 * showView and fills or extends the adapter. A button tap records the row position and its
 * relation, then calls the relation view model, and the follow and unfollow observers later read
 * those two fields to update that row. A request made before initView is dropped, because the
 * search view model is created there.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.adapter.search.SearchUserAdapter;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.RelationViewModel;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class SearchUserFragment extends BaseFragment {


    private SearchViewModel searchViewModel;
    private RelationViewModel relationViewModel;
    private SearchUserAdapter mAdapter;
    /**
     * Paging cursor sent with each request: reset to 0 on refresh and replaced by the response's
     * before value.
     */
    private int after = 0;
    /**
     * Holds the flag of the latest request, which the result observer applies to whichever
     * response arrives next to choose between replacing and appending.
     */
    private boolean isRefreshFlag = true;
    /**
     * Row tapped last; the relation observers update this index and skip it when it no longer fits
     * the list.
     */
    private int clickPosition;
    /**
     * Relation of the tapped row at tap time, which decides the value the observers write back.
     */
    private int clickCurrentRelation;
    private String currentText;
    @BindView(R.id.recycle_search)
    RecyclerView recycleSearch;
    @BindView(R.id.rl_search_empty)
    LinearLayout rlSearchEmpty;
    @BindView(R.id.iv_search_unsearch)
    ImageView ivSearchUnsearch;

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts on the not-yet-searched panel until a response arrives.
        showView(1);
        searchViewModel = ViewModelProviders
                .of(this, BaseViewModelFactory.getInstance((AppCompatActivity) mActivity)).get(SearchViewModel.class);
        relationViewModel = ViewModelProviders
                .of(this, BaseViewModelFactory.getInstance((AppCompatActivity) mActivity)).get(RelationViewModel.class);
        // Observers are registered only after both view models exist, since setSubscribes reads
        // them.
        setSubscribes();

        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recycleSearch.setLayoutManager(manager);
        mAdapter = new SearchUserAdapter();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check guards both the follow button and the row tap.
                if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                // Stored before the request so the asynchronous follow and unfollow observers know
                // which row to change.
                clickPosition = position;
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.asv_item_status:
                        if (UserManager.ins().isUserLoggedIn()) {
                            // A logged-in user sends a follow or unfollow chosen by the row's
                            // current relation.
                            clickCurrentRelation = ((SearchUserModel.ListBean) adapter.getData().get(position)).getRelation();
                            // relations 0, 2, 4 and 5 follow; 1 and 3 unfollow
                            switch (clickCurrentRelation) {
                                case 0:
                                    relationViewModel.relationsFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                case 1:
                                    relationViewModel.relationsUnFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                case 2:
                                    relationViewModel.relationsFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                case 3:
                                    relationViewModel.relationsUnFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                case 4:
                                case 5:
                                    relationViewModel.relationsFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                default:
                                    break;
                            }

                            if (getActivity() != null) {
                                // The host's result is set to OK as soon as a request is sent,
                                // before the server answers.
                                getActivity().setResult(Activity.RESULT_OK);
                            }

                        } else {
                            // A logged-out tap opens login and sends no relation request.
                            LoginActivity.startWithDialog(mActivity);
                        }
                        break;
                    case R.id.rl_item:
                        intent.setClass(mActivity, PersonalInfoActivity.class);
                        // The tapped row's uid goes to the profile screen as target_uid.
                        intent.putExtra("target_uid", ((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                        //进入前先停止视频
                        RecordPlayManager.instance().releaseVideoPlayer();
                        startActivity(intent);
                        break;
                }


            }

        });
        recycleSearch.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page reuses the last query and the cursor kept in after.
                requestSearchUserData(false, currentText);
            }
        }, recycleSearch);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void requestSearchUserData(boolean isRefresh, String currentText) {
        this.isRefreshFlag = isRefresh;
        // A refresh resets the cursor and turns off load-more while the first page is requested.
        if (this.isRefreshFlag) {
            after = 0;
            if (mAdapter != null) {
                mAdapter.setEnableLoadMore(false);
            }
        }
        this.currentText = currentText;
        // Before initView the view model is null and the request is dropped, but the text is still
        // stored for later load-more calls.
        if (searchViewModel != null) {
            // Pages are requested 20 users at a time.
            searchViewModel.searchUserHttp(this.currentText, after, 20);
        }

    }

    private void setSubscribes() {
        //搜索用户列表
        searchViewModel.searchUser.observe(this, new Observer<SearchUserModel>() {
            @Override
            public void onChanged(final SearchUserModel model) {
                // A null result ends paging, and on a refresh it also clears the list.
                if (model == null) {
                    if (isRefreshFlag) {
                        mAdapter.setNewData(null);
                    }
                    mAdapter.loadMoreEnd(true);
                    mAdapter.loadMoreComplete();
                    return;
                }
                // dm_error 0 means success. Otherwise the server message is shown, the list
                // stays as it was and the load-more footer offers a retry.
                if (model.dm_error == 0) {
                    setPostData(isRefreshFlag, model);
                } else {
                    HqToastUtils.showToast(model.error_msg);
                    mAdapter.loadMoreFail();
                }
            }
        });
        //关注
        relationViewModel.mRelationsFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel model) {
                if (model == null) {
                    return;
                }
                List<SearchUserModel.ListBean> listBeans = mAdapter.getData();
                if (model.dm_error == 0) {
                    //关注完成后修改对应的关注状态，如果模型为空或者下标为空或者下标溢出则不做操作
                    if (CollectionUtils.isEmpty(listBeans) || clickPosition >= listBeans.size()) {
                        return;
                    }
                    // Only relations 0 and 2 change locally, to 1 and 3; a follow from 4 or 5
                    // keeps its value but still redraws the row. Example: a successful follow on a
                    // row with relation 2 turns it to 3.
                    if (clickCurrentRelation == 0) {
                        mAdapter.getData().get(clickPosition).setRelation(1);
                    } else if (clickCurrentRelation == 2) {
                        mAdapter.getData().get(clickPosition).setRelation(3);
                    }
                    mAdapter.notifyItemChanged(clickPosition);
                } else {
                    HqToastUtils.showToast(model.error_msg);
                }
            }
        });

        //取消关注
        relationViewModel.mRelationsUnFollow.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel model) {
                if (model == null) {
                    return;
                }
                if (model.dm_error == 0) {
                    // Same bounds guard as the follow observer, since the list may have been
                    // refreshed while the request was out.
                    if (CollectionUtils.isEmpty(mAdapter.getData()) || clickPosition >= mAdapter.getData().size()) {
                        return;
                    }
                    // Mirror of the follow case: 1 goes back to 0 and 3 back to 2.
                    if (clickCurrentRelation == 1) {
                        mAdapter.getData().get(clickPosition).setRelation(0);
                    } else if (clickCurrentRelation == 3) {
                        mAdapter.getData().get(clickPosition).setRelation(2);
                    }
                    mAdapter.notifyItemChanged(clickPosition);
                } else {
                    HqToastUtils.showToast(model.error_msg);
                }
            }
        });
    }


    /**
     * Applies one page: on refresh it replaces the list or picks an empty panel, otherwise it
     * appends, then it stores the cursor and sets the footer state.
     */
    private void setPostData(boolean isRefresh, SearchUserModel model) {
        int listSize = 0;
        List<SearchUserModel.ListBean> list = model.getList();
        if (list != null) {
            listSize = list.size();
        }
        if (isRefresh) {
            if (listSize == 0) {
                // An empty refresh shows the not-yet-searched panel for blank text and the
                // no-results panel otherwise, so "zz" with no hits shows panel 2.
                if (TextUtils.isEmpty(currentText)) {
                    showView(1);
                } else {
                    showView(2);
                }
            } else {
                showView(3);
                mAdapter.sendString(currentText);
                mAdapter.setNewData(list);
            }
        } else {
            if (listSize > 0) {
                mAdapter.addData(list);
            }
        }
        SearchUserModel.PagingBean pagingBean = model.getPaging();
        // The response's before value becomes the cursor for the next request.
        after = pagingBean.getBefore();
        // When has_more is set, load-more stays open; otherwise the footer shows the end of the
        // list.
        if (pagingBean.isHas_more()) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_search_user;
    }

    /**
     * Type 1 shows only the not-yet-searched image, 2 only the empty-result layout and 3 only the
     * list; any other value leaves all three as they are.
     */
    public void showView(int type) {
        switch (type) {
            case 1:
                ivSearchUnsearch.setVisibility(View.VISIBLE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 2:
                ivSearchUnsearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.VISIBLE);
                recycleSearch.setVisibility(View.GONE);
                break;
            case 3:
                ivSearchUnsearch.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.GONE);
                recycleSearch.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
