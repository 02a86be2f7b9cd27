/*
 * The user's favourites list. It reuses StarThreadListBaseFragment with MyFavoriteViewModel, sets
 * its own empty-state title, and fetches threads through the view model after the base class
 * loads.
 */
package com.pelvonia.amino.star.fragment;

import android.os.Bundle;

import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.viewmodel.MyFavoriteViewModel;
import com.ixvivo.starstar.R;

public class MyFavoriteFragment extends StarThreadListBaseFragment<MyFavoriteViewModel> {

    public static MyFavoriteFragment newInstance() {
        Bundle args = new Bundle();
        // The arguments carry the value 5 under the key "page".
        args.putInt("page", 5);
        MyFavoriteFragment fragment = new MyFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<MyFavoriteViewModel> getViewModelClass() {
        return MyFavoriteViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The empty view is cast to BaseEmptyView only when it is non-null.
        if (rlEmpty != null) {
            ((BaseEmptyView) rlEmpty).setTitle(R.string.my_collect_empty_title);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The base loadData runs first, then the view model fetches the threads.
        mFragmentViewModel.getStarThreads();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }
}
