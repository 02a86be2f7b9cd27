/*
 * A vertical block with a horizontally scrolling list of recommended users. The constructor
 * inflates the layout, binds the RecyclerView through ButterKnife and builds the adapter with a
 * header row. Clicking a user's follow button sends a follow or unfollow request to the view model
 * and remembers that user. The isFollowed observer registered in setupSubscribes then writes the
 * result back into that user. Follow clicks do nothing until setupSubscribes has supplied the view
 * model.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.FocusUserRecommendAdapter;
import com.pelvonia.amino.star.model.GroupChatUserInfoModel;
import com.pelvonia.amino.star.viewmodel.StarFocusViewModel;
import com.ixvivo.starstar.R;

import java.util.List;

public class FocusHeadView extends LinearLayout {

    private FocusUserRecommendAdapter mAdapter;
    private Activity activity;
    private GroupChatUserInfoModel mInfoModel;
    private StarFocusViewModel mStarFocusViewModel;

    @BindView(R.id.view_header_focus)
    RecyclerView recyclerView;

    public FocusHeadView(Context context) {
        this(context, null);
    }

    public FocusHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_head_focus, this);
        ButterKnife.bind(this);
        // The cast throws ClassCastException unless the context is an AppCompatActivity. It has to
        // come before init, because init passes activity to the header view.
        activity = (AppCompatActivity) context;
        init();
    }

    private void init() {
        //设置横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        //绑定数据
        mAdapter = new FocusUserRecommendAdapter();
        mAdapter.setHeaderView(new FocusHeadOfHeadView(activity), 0, 0);
        recyclerView.setAdapter(mAdapter);
        //监听关注用户item
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Items that are null or have uid 0 are ignored, so no follow request or profile
            // screen is started for them.
            if (null == mAdapter.getData().get(position)
                    || mAdapter.getData().get(position).uid == 0) {
                return;
            }

            // Stored so that the isFollowed observer knows which user to update. The result is
            // applied to whichever user was clicked last.
            mInfoModel = mAdapter.getData().get(position);

            switch (view.getId()) {
                //关注按钮
                case R.id.iv_focus:
                    if (null != mStarFocusViewModel) {
                        // relation 0 means not followed, so the tap follows. 1 means followed, so
                        // the tap unfollows. Any other value does nothing.
                        if (mInfoModel.relation == 0) {
                            //关注
                            mStarFocusViewModel.relationsFollow(mInfoModel.uid);
                        } else if (mInfoModel.relation == 1) {
                            //取消关注
                            mStarFocusViewModel.relationsUnFollow(mInfoModel.uid);
                        }
                    }
                    break;
                //跳转至个人资料
                case R.id.ll_personal_info:
                // Tapping either the info area or the avatar opens the same profile screen.
                case R.id.rl_layout_avatar:
                    PersonalInfoActivity.start(getContext(), mInfoModel.uid);
                    break;
            }
        });
    }

    public void setupSubscribes(LifecycleOwner owner, StarFocusViewModel starFocusViewModel) {
        //关注
        mStarFocusViewModel = starFocusViewModel;
        mStarFocusViewModel.isFollowed.observe(owner, aBoolean -> {
            if (null != aBoolean && null != mInfoModel) {
                // true becomes 1 and false becomes 0, the same values the click handler checks.
                // notifyDataSetChanged then redraws the follow button.
                mInfoModel.relation = (aBoolean) ? 1 : 0;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置用户推荐数据源
     *
     * @param recommendUserInfoBeans
     */
    public void setRecommendData(List<GroupChatUserInfoModel> recommendUserInfoBeans) {
        // init runs in every constructor, so mAdapter is set here. The view becomes visible on
        // every call, even when the list is empty.
        if (null != mAdapter) {
            setVisibility(VISIBLE);
            mAdapter.setNewData(recommendUserInfoBeans);
        }
    }
}
