/*
 * Header for combined search results, showing a short user list and a short star list. The
 * constructor binds the views, casts the context to the host activity, and in init gets the
 * activity-scoped RelationViewModel, subscribes to its follow and unfollow results and sets up
 * both lists. A follow button tap records the row in clickPosition and its relation in
 * clickCurrentRelation and raises mRelationRequestPending; the matching observer then rewrites
 * that row's relation. setComprehensiveData trims the incoming lists and decides which sections
 * and more buttons are visible.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.SearchStarActivity;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.search.SearchStarAdapter;
import com.pelvonia.amino.star.adapter.search.SearchUserAdapter;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.viewmodel.RelationViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

/**
 * 综合头部
 */
public class ComprepensiveHeadView extends LinearLayout {

    @BindView(R.id.tv_user_more)
    TextView tvUserMore;
    @BindView(R.id.iv_user_more_icon)
    ImageView ivUserMoreIcon;
    @BindView(R.id.tv_star_more)
    TextView tvStarMore;
    @BindView(R.id.iv_star_more_icon)
    ImageView ivStarMoreIcon;
    @BindView(R.id.recycle_user)
    RecyclerView recycleUser;
    @BindView(R.id.recycle_star)
    RecyclerView recycleStar;
    @BindView(R.id.cl_user)
    ConstraintLayout clUser;
    @BindView(R.id.cl_star)
    ConstraintLayout clStar;
    /**
     * Thread section label, toggled by both threadMoreBtnShow and setThreadTextVisibile.
     */
    @BindView(R.id.cl_thread)
    TextView clThread;
    private Activity mActivity;
    private SearchUserAdapter mUserAdapter;
    private SearchStarAdapter mStarAdapter;

    private List<SearchStarModel.ListBean> searchStarList;
    private List<SearchUserModel.ListBean> searchUserList;
    /**
     * Adapter index of the user row whose follow button was last tapped; the relation observers
     * read it when a result arrives.
     */
    private int clickPosition;
    /**
     * Relation of that row at tap time, which decides the new value written on success.
     */
    private int clickCurrentRelation;
    private RelationViewModel relationViewModel;
    /**
     * Set before each follow or unfollow request and cleared by the first observer that handles a
     * result. Values the shared LiveData holds or emits without a request from this view are
     * therefore ignored, including the latest value LiveData replays when observation starts.
     */
    private boolean mRelationRequestPending;

    public ComprepensiveHeadView(Context context) {
        this(context, null);
    }

    public ComprepensiveHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComprepensiveHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_head_comprehensive, this);
        ButterKnife.bind(this);
        // Requires an AppCompatActivity context. Later casts also treat it as a FragmentActivity,
        // and the more-users click treats it as a SearchStarActivity.
        mActivity = (AppCompatActivity) context;

        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recycleUser.setLayoutManager(layoutManager);
        // Scoped to the activity, so any other part of that activity asking for RelationViewModel
        // gets the same instance. Subscribing straight after creation means the observers exist
        // before any tap can send a request.
        relationViewModel = ViewModelProviders.of((FragmentActivity) mActivity, BaseViewModelFactory.getInstance((FragmentActivity) mActivity)).get(RelationViewModel.class);
        setSubscribes();
        mUserAdapter = new SearchUserAdapter();
        mUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When offline, every child click stops here with a toast before any state
                // changes.
                if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                clickPosition = position;
                Intent intent = new Intent();
                switch (view.getId()) {
                    default:
                        break;
                    case R.id.asv_item_status:
                        if (UserManager.ins().isUserLoggedIn()) {
                            clickCurrentRelation = ((SearchUserModel.ListBean) adapter.getData().get(position)).getRelation();
                            // 1、3 取消关注；0、2、4、5 关注
                            switch (clickCurrentRelation) {
                                case 1:
                                case 3:
                                    mRelationRequestPending = true;
                                    relationViewModel.relationsUnFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                case 0:
                                case 2:
                                case 4:
                                case 5:
                                    mRelationRequestPending = true;
                                    relationViewModel.relationsFollow(((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Logged-out users get the login dialog instead of a request.
                            LoginActivity.startWithDialog(mActivity);
                        }

                        break;
                    case R.id.rl_item:
                        intent.setClass(mActivity, PersonalInfoActivity.class);
                        intent.putExtra("target_uid", ((SearchUserModel.ListBean) adapter.getData().get(position)).getUid());
                        RecordPlayManager.instance().releaseVideoPlayer();
                        mActivity.startActivity(intent);
                        break;
                }
            }
        });
        recycleUser.setAdapter(mUserAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity);

        recycleStar.setLayoutManager(layoutManager1);
        mStarAdapter = new SearchStarAdapter();
        mStarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchStarModel.ListBean starBean = mStarAdapter.getItem(position);
                // A null item is ignored; otherwise the star page opens with source code 1018.
                if (null == starBean) {
                    return;
                }
                StarActivity.start(mActivity, starBean.getId(), 1018);
            }
        });
        recycleStar.setAdapter(mStarAdapter);
    }

    private void setSubscribes() {
        relationViewModel.mRelationsFollow.observe((FragmentActivity) mActivity, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel model) {
                // On success a follow turns 0 into 1 and 2 into 3. Rows that were 4 or 5 keep
                // their value but are still redrawn. A failure shows the server's error_msg and
                // leaves the row unchanged.
                if (model == null || !mRelationRequestPending) {
                    return;
                }
                mRelationRequestPending = false;

                if (model.dm_error == 0) {
                    if (clickCurrentRelation == 0) {
                        (mUserAdapter.getData().get(clickPosition)).setRelation(1);
                    } else if (clickCurrentRelation == 2) {
                        (mUserAdapter.getData().get(clickPosition)).setRelation(3);
                    }
                    mUserAdapter.notifyItemChanged(clickPosition);
                } else {
                    HqToastUtils.showToast(model.error_msg);
                }
            }
        });
        relationViewModel.mRelationsUnFollow.observe((FragmentActivity) mActivity, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel model) {
                if (model == null || !mRelationRequestPending) {
                    return;
                }
                mRelationRequestPending = false;

                // On success an unfollow turns 1 into 0 and 3 into 2, mirroring the follow
                // observer; a failure shows error_msg.
                if (model.dm_error == 0) {
                    if (clickCurrentRelation == 1) {
                        (mUserAdapter.getData().get(clickPosition)).setRelation(0);
                    } else if (clickCurrentRelation == 3) {
                        (mUserAdapter.getData().get(clickPosition)).setRelation(2);
                    }
                    mUserAdapter.notifyItemChanged(clickPosition);
                } else {
                    HqToastUtils.showToast(model.error_msg);
                }
            }
        });
    }

    /**
     * A null model keeps the list from the previous call, so a section changes only when its model
     * is given. Users are cut to two and stars to three, and a more button appears only when a
     * list was cut: four users show two with the button, while three stars show all three without
     * it. A section is hidden when its list ends up null or empty.
     */
    public void setComprehensiveData(SearchUserModel userModel, SearchStarModel starModel) {
        // 用户
        if (userModel != null) {
            if (userModel.getList().size() < 3) {
                searchUserList = userModel.getList();
                userMoreBtnShow(false);
            } else {
                searchUserList = userModel.getList().subList(0, 2);
                userMoreBtnShow(true);
            }
        }

        // 明星
        if (starModel != null) {
            if (starModel.getList().size() < 4) {
                searchStarList = starModel.getList();
                starMoreBtnShow(false);
            } else {
                searchStarList = starModel.getList().subList(0, 3);
                starMoreBtnShow(true);
            }
        }

        if (searchUserList == null || searchUserList.size() == 0) {
            clUser.setVisibility(View.GONE);
        } else {
            clUser.setVisibility(View.VISIBLE);
            mUserAdapter.setNewData(searchUserList);
        }

        if (searchStarList == null || searchStarList.size() == 0) {
            clStar.setVisibility(View.GONE);
        } else {
            clStar.setVisibility(View.VISIBLE);
            mStarAdapter.setNewData(searchStarList);
        }
    }

    /**
     * Same effect as setThreadTextVisibile: true shows the thread label and false removes it from
     * the layout.
     */
    public void threadMoreBtnShow(boolean b) {
        clThread.setVisibility(b ? VISIBLE : GONE);
    }

    private void userMoreBtnShow(boolean b) {
        tvUserMore.setVisibility(b ? VISIBLE : GONE);
        ivUserMoreIcon.setVisibility(b ? VISIBLE : GONE);
    }

    private void starMoreBtnShow(boolean b) {
        tvStarMore.setVisibility(b ? VISIBLE : GONE);
        ivStarMoreIcon.setVisibility(b ? VISIBLE : GONE);
    }


    public void setThreadTextVisibile(boolean visibile) {
        if (visibile) {
            clThread.setVisibility(View.VISIBLE);
        } else {
            clThread.setVisibility(View.GONE);
        }
    }

    /**
     * Only the more-users text has an action. It switches the host SearchStarActivity to tab index
     * 1 in both its pager and its tab bar, so this header must sit in that activity. The
     * more-stars case does nothing.
     */
    @OnClick({R.id.tv_user_more, R.id.tv_star_more})
    public void onClick(View view) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_user_more:
                ((SearchStarActivity) mActivity).chooseTabChangeViewpager(1);
                ((SearchStarActivity) mActivity).chooseTab(1);
                break;
            case R.id.tv_star_more:
                break;
        }
    }

}
