/*
 * Header for a star's post list: a RecyclerView of pinned threads fed by StarStickAdapter, with a
 * StarAllTopSystemHeadView set as the adapter's header for a system notice. The header stays
 * hidden until setSystemShowText gets a non-empty message. Tapping a pinned item opens
 * ThreadDetailActivity through the owning Fragment, so the Fragment must be attached to an
 * activity both when the view is built and when items are clicked. The theme color set through
 * setMainColor goes to the adapter, the opened thread and the notice.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.adapter.StarStickAdapter;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

public class StarAllTopHeadView extends LinearLayout {

    private Fragment fragment;

    private LinearLayoutManager linearLayoutManager;
    private StarStickAdapter mAdapter;
    private int mainColor;
    private StarAllTopSystemHeadView starAllTopSystemHeadView;
    private int currentPosition = -1;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * mAdapter is created in the constructor, so this can be called at any time after
     * construction. Call it before setSystemShowText, because the notice reads mainColor only when
     * its text is set.
     */
    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        mAdapter.setMainColor(mainColor);
    }

    @BindView(R.id.rv_star_top)
    RecyclerView rvStarTop;

    public StarAllTopHeadView(Context context, Fragment fragment) {
        this(context, null, fragment);
    }

    public StarAllTopHeadView(Context context, AttributeSet attrs, Fragment fragment) {
        this(context, attrs, 0, fragment);
    }

    /**
     * The order matters here: inflation and binding must happen before init uses rvStarTop, and
     * fragment must be assigned before init calls fragment.getActivity().
     */
    public StarAllTopHeadView(Context context, AttributeSet attrs, int defStyleAttr, Fragment fragment) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_star_post_head, this);
        ButterKnife.bind(this);
        this.fragment = fragment;
        init();
    }

    private void init() {
        linearLayoutManager = new LinearLayoutManager(fragment.getActivity());
        rvStarTop.setLayoutManager(linearLayoutManager);
        mAdapter = new StarStickAdapter();
        rvStarTop.setAdapter(mAdapter);
        if (starAllTopSystemHeadView == null) {
            starAllTopSystemHeadView = new StarAllTopSystemHeadView(getContext());
        } else {
            // Detaches an existing header from any earlier parent before it is reused, because a
            // View with a parent cannot be added to another one.
            ViewParent parent = starAllTopSystemHeadView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(starAllTopSystemHeadView);
            }
        }
        mAdapter.setHeaderView(starAllTopSystemHeadView);
        // Starts hidden, so no empty notice row shows before setSystemShowText supplies text.
        starAllTopSystemHeadView.setHeadViewVisibility(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a click that follows the previous one within 100ms, so a double tap does
                // not open the thread twice.
                if (BtnClickUtils.isFastDoubleClick(100)) {
                    return;
                }
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    return;
                }
                if (adapter.getData().get(position) != null) {
                    StarThreadsDetailModel model = (StarThreadsDetailModel) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.ll_top_stick:
                            // Copies the current theme color and a flag into the model before it
                            // is passed to the detail screen.
                            model.mainColor = mainColor;
                            model.isFromClickComment = false;
                            ThreadDetailActivity.startMe(fragment, model,
                                    102,
                                    model.threadId,
                                    7);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 已经置顶了的帖子
     */
    public void setAdapter(List<StarThreadsDetailModel> list) {
        // A null or empty list is ignored and the pinned threads shown before stay on screen, so
        // this cannot clear the list.
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter.setNewData(list);
        }
    }

    //置顶文字
    public void setSystemShowText(String msg, String systemMsgUrl) {
        // An empty message leaves the notice in whatever visibility it already had.
        if (TextUtils.isEmpty(msg))
            return;
        starAllTopSystemHeadView.setSystemShowText(msg, systemMsgUrl, mainColor, fragment.getActivity());
        starAllTopSystemHeadView.setHeadViewVisibility(true);
    }

}
