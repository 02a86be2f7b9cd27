/*
 * Gives fragments a fixed view lifecycle: onCreateView inflates and binds, onViewCreated runs the
 * set-up hooks, and onDestroyView drops the bindings, so each new view of the same fragment is
 * bound and set up afresh.
 */
package com.pelvonia.amino.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvonia.amino.base.view.IBaseView;

/**
 * Base of the plain (presenter-less) fragments: inflates getLayoutId (or setLayoutId), binds the
 * views, then calls the set-up hooks in order: initView, initViews, initPullZoom, initListeners,
 * initData, loadData.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    protected IBaseView loadingView;

    private Unbinder unbinder;

    /**
     * 获取布局id; by default the one of setLayoutId.
     */
    protected int getLayoutId() {
        // Neither method names a layout by default, so a subclass overrides one of them; 0 is no
        // layout id.
        return setLayoutId();
    }

    protected int setLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach and never cleared, so it still holds the activity after the fragment is
        // detached.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        initPullZoom();
        initListeners();
        initData();
        loadData();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initPullZoom() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here releases the view references while the fragment itself may live on, for
        // example in the back stack.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
