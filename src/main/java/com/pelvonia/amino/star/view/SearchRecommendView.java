/*
 * Shows the search page's suggestion panel: a flow of hot-word chips loaded through the shared
 * SearchViewModel, and a flow of search-history chips supplied by the host through setData.
 * Tapping either kind of chip hands its text to SearchStarActivity.searchData, records analytics
 * events and hides the scroll container. The host activity also drives the clear button and
 * decides when the panel shows through setVisibility, setGone and viewVisibilityState, all of
 * which act on the inner NestedScrollView rather than on this view.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.star.activty.SearchStarActivity;
import com.pelvonia.amino.star.model.searchModel.SearchHotWordModel;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class SearchRecommendView extends LinearLayout {

    /**
     * Kept from construction; the listeners below use the activity field instead.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    private FlowLayout flHistory;
    private LinearLayout ll_clear;
    private FlowLayout flSearchHot;
    private NestedScrollView nestScrollview;
    private RelativeLayout rlSearchHistory;
    private LinearLayout llSearchUpview;
    /**
     * The same object as the constructor's Context, cast in initView.
     */
    private SearchStarActivity activity;
    private SearchViewModel searchViewModel;

    public SearchRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public SearchRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here, so the view can only be created inside a SearchStarActivity; any
     * other Context makes the cast below throw ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;
        this.activity = (SearchStarActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_search_recommend, this);
        ll_clear = (LinearLayout) this.findViewById(R.id.ll_clear);
        rlSearchHistory = (RelativeLayout) this.findViewById(R.id.rl_search_history);
        llSearchUpview = (LinearLayout) this.findViewById(R.id.ll_search_upview);
        nestScrollview = (NestedScrollView) this.findViewById(R.id.nest_scrollview);
        flHistory = (FlowLayout) this.findViewById(R.id.fl_history);
        flSearchHot = (FlowLayout) this.findViewById(R.id.fl_search_hot);
        layoutInflater = LayoutInflater.from(context);
        //清除搜索记录
        ll_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before acting on it; the chip listeners
                // below do the same.
                VdsAgent.onClick(this, v);
                if (activity != null) {
                    activity.clearData();
                }
            }
        });
        // The provider is scoped to the activity, so this view gets the same SearchViewModel
        // instance the activity gets for that factory.
        searchViewModel = ViewModelProviders.of(activity, BaseViewModelFactory.getInstance(activity)).get(SearchViewModel.class);
        setSubscribes();
    }

    /**
     * Registers the hot-word observer and only then asks the view model to load, so the observer
     * is in place when the result is posted.
     */
    private void setSubscribes() {
        // Uses the activity as lifecycle owner, so updates arrive only while the activity is
        // started and the observer goes away when it is destroyed.
        searchViewModel.mSearchHotWord.observe(activity, new Observer<SearchHotWordModel>() {
            @Override
            public void onChanged(SearchHotWordModel searchHotWordModel) {
                // A null model or a null list leaves the chips already on screen untouched.
                if (searchHotWordModel != null) {
                    List<String> hotWord = searchHotWordModel.getList();
                    if (hotWord != null) {
                        // flSearchHot is cleared first, so every emission replaces the chips
                        // already shown.
                        flSearchHot.removeAllViews();
                        for (int i = 0; i < hotWord.size(); i++) {
                            // Inflates against flSearchHot without attaching, so the chip gets the
                            // flow layout's params; addView attaches it.
                            final TextView textView = (TextView) layoutInflater.inflate(R.layout.search_history_tv, flSearchHot, false);
                            textView.setText(hotWord.get(i));
                            flSearchHot.addView(textView);
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    if (activity != null) {
                                        // The chip's own text becomes the query, so what the user
                                        // tapped is exactly what gets searched.
                                        activity.searchData(String.valueOf(textView.getText()));
                                        TrackerUtility.leaveTrace(activity, "SearchClick_Hot");
                                        MobclickAgent.onEvent(activity, "SearchClickHot");
                                    }
                                    // Hides the suggestions once a search starts; the host brings
                                    // them back through setVisibility().
                                    nestScrollview.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            }
        });
        searchViewModel.searchHotWord();
    }

    /**
     * Rebuilds the history chips from scratch on every call, in list order. For example, null or
     * an empty list removes all chips and hides both the header row and the flow, while ["a", "b"]
     * shows both with two chips.
     */
    public void setData(List<String> history) {

        flHistory.removeAllViews();
        if (history == null || history.size() == 0) {
            rlSearchHistory.setVisibility(View.GONE);
            flHistory.setVisibility(View.GONE);
        } else {
            rlSearchHistory.setVisibility(View.VISIBLE);
            flHistory.setVisibility(View.VISIBLE);
        }

        // The null check is still needed here, because the visibility branch above does not return
        // early.
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                final TextView textView = (TextView) layoutInflater.inflate(R.layout.search_history_tv, flHistory, false);
                textView.setText(history.get(i));
                flHistory.addView(textView);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (activity != null) {
                            activity.searchData(String.valueOf(textView.getText()));
                            TrackerUtility.leaveTrace(activity, "SearchClick_History");
                            MobclickAgent.onEvent(activity, "SearchClickHistory");
                        }
                        nestScrollview.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    /**
     * This takes no argument, so it is a separate overload from View.setVisibility(int), and it
     * shows only the scroll container.
     */
    public void setVisibility() {
        nestScrollview.setVisibility(VISIBLE);
    }

    public void setGone() {
        nestScrollview.setVisibility(GONE);
    }

    /**
     * Returns View.VISIBLE or View.GONE as last set on the scroll container, which lets the host
     * check whether the suggestions are on screen.
     */
    public int viewVisibilityState() {
        return nestScrollview.getVisibility();
    }
}
