/*
 * Shows a recommend screen. onViewHidden inflates the layout and sets up a title bar whose back
 * button finishes the activity and whose subtitle opens the recommend description through DMGT.
 * initTitleBar ends by creating a HomeRecommendSlideView through ViewFactory, with type
 * "home_two_recommend" and an empty source, and adding it to the fl_content frame. markRefreshed
 * is passed on to that slide view.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import app.util2.ViewFactory;

public class HomeSecondRecommendView extends CyvoZoBaseView {

    public GlobalTitleBar titleBar;
    public HomeRecommendSlideView slideView;

    public HomeSecondRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSecondRecommendView(Context context) {
        super(context);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.oh);
        initTitleBar();
        loadData();
    }

    public final void loadData() {
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // slideView exists only after onViewHidden has run, so the call is skipped before then.
        if (slideView != null) {
            slideView.markRefreshed();
        }
    }

    public final void initTitleBar() {
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.ne));
        titleBar.setVisibleTitleBarView(8);
        titleBar.setStyle(0);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        titleBar.setSubTitle(AppContext.getString(R.string.nd));
        titleBar.setSubTitleAppearance(getContext(), R.style.a1m);
        titleBar.setOnSubTitleClick(() -> onSubTitleClick());
        // 初始化slideView
        initSlideView();
    }

    public final void initSlideView() {
        // The slide view gets its settings only from this new ViewParam, not from this view's own
        // params.
        ViewParam viewParam = new ViewParam();
        viewParam.type = "home_two_recommend";
        viewParam.soucreFrom = "";
        slideView = (HomeRecommendSlideView) ViewFactory.createView(getContext(), HomeRecommendSlideView.class, viewParam);
        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_content);
        layout.addView(slideView);
    }

    private void onSubTitleClick() {
        DMGT.openRecommendDes(getContext());
    }

}
