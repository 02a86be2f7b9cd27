/*
 * Header row above the hot feed list: a title text is made fake bold once at construction, and the
 * holder does no per-item binding, so the title stays as the layout supplies it.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * 热门feed流的header
 */
public class HomeFeedHeadHolder extends BaseRecycleViewHolder {

    public TextView titleView;

    public HomeFeedHeadHolder(View itemView) {
        super(itemView);
        titleView = (TextView) findView(R.id.tv_title);
        // The bold paint is set here once, since bindData never touches the title.
        titleView.getPaint().setFakeBoldText(true);
    }

    public static HomeFeedHeadHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.o4, parent, false);
        return new HomeFeedHeadHolder(view);
    }

    @Override
    public void bindData(Object item, int position) {

    }
}
