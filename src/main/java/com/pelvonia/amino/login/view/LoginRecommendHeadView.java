/*
 * A RelativeLayout whose constructors all chain to the three-argument one. That constructor
 * inflates view_login_recommend_head into this view and runs ButterKnife.bind on it, adding no
 * behaviour beyond the inflated layout.
 */
package com.pelvonia.amino.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixvivo.starstar.R;

/**
 * desction 登录-推荐界面的头部下拉布局
 */
public class LoginRecommendHeadView extends RelativeLayout {
    public LoginRecommendHeadView(Context context) {
        this(context, null);
    }

    public LoginRecommendHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRecommendHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_login_recommend_head, this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

    }
}
