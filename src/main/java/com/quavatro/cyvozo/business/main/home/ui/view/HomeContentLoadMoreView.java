/*
 * Footer for the home feed that is in one of three states: hidden, loading, or a finish message.
 * Each show method makes the footer visible and shows exactly one of the loading and finish
 * containers. The finish variants differ in tip text and in whether the icon appears, and all keep
 * the empty view hidden. It starts hidden after inflation.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;

public class HomeContentLoadMoreView extends FrameLayout{

    public ViewGroup loadMoreContainer;
    public ViewGroup finishContainer;
    public TextView finishTip;
    public ImageView iconView;
    public View emptyView;

    public HomeContentLoadMoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    public final void initView(){
        View root = LayoutInflater.from(getContext()).inflate(R.layout.uy, this);
        loadMoreContainer = (ViewGroup)root.findViewById(R.id.loadmore);
        finishContainer = (ViewGroup)root.findViewById(R.id.loadmore_finish);
        finishTip = (TextView) findViewById(R.id.tv_finish_tip);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(GONE);

        hideAll();
    }

    public boolean isFinishShowing() {
        // True only when both the footer and the finish container are visible, so it is false
        // while loading or hidden.
        return getVisibility()==VISIBLE && finishContainer.getVisibility()==VISIBLE;
    }

    public void hideAll(){
        setVisibility(GONE);
        loadMoreContainer.setVisibility(GONE);
        finishContainer.setVisibility(GONE);
    }

    public void showLoadFailed(String tip) {
        setVisibility(VISIBLE);
        finishContainer.setVisibility(VISIBLE);
        loadMoreContainer.setVisibility(GONE);
        finishTip.setText(tip);
        // A failure is the only finish state that shows the icon.
        iconView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showNoMoreData() {
        setVisibility(VISIBLE);
        finishContainer.setVisibility(VISIBLE);
        loadMoreContainer.setVisibility(GONE);
        finishTip.setText("没有更多推荐数据了哦～");
        iconView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showFinishTip(String tip){
        setVisibility(VISIBLE);
        finishContainer.setVisibility(VISIBLE);
        loadMoreContainer.setVisibility(GONE);
        finishTip.setText(tip);
        iconView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showLoading(){
        setVisibility(VISIBLE);
        loadMoreContainer.setVisibility(VISIBLE);
        // Leaves the tip text, icon and empty view as the last finish state set them; they stay
        // hidden along with their container.
        finishContainer.setVisibility(GONE);
    }

    public void setFinishTextColor(int color) {
        finishTip.setTextColor(color);
    }
}
