package com.pelvonia.amino.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.view.BaseAnimateLoadingView;

/**
 * Base of the plain (presenter-less) activities: sets the layout of setLayoutId, binds the views,
 * sets up the immersive status bar, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseAnimateLoadingView loadingView;

    //沉浸式
    protected ImmersionBar mImmersionBar;

    private Unbinder unbinder;

    /**
     * 获取布局id
     */
    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        unbinder = ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initImmersionBar();
        initView();
        initData();
    }

    /**
     * 初始化沉浸式, 子类可重写此方法
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 初始化Views, 在setContentView()之后调用
     */
    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
