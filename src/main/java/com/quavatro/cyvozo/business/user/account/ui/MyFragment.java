/*
 * Hosts a MineView as the fragment's whole content. onCreateView builds it, pads it for the status
 * bar and runs its onViewHidden setup and markRefreshed; each onResume then calls its onResumed
 * through refresh.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.user.account.ui.view.MineView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

/**
 * Description  个人资料
 */
public class MyFragment extends CyvoZoBaseFragment {
    public MineView mineView;


    /**
     * mineView is null until onCreateView runs, so a call before then does nothing.
     */
    public void refresh() {
        if (mineView != null) {
            mineView.onResumed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mineView = new MineView(getActivity());
        applyStatusBarPadding(mineView);
        mineView.onViewHidden();
        mineView.markRefreshed();
        return mineView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
