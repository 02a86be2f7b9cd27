/*
 * Builds one row per entry of a string-array resource, wraps each as a ListItem holding a
 * SelectNumItem, and shows the rows in a vertical RecyclerView through SelectNumAdapter. initView
 * finds the RecyclerView before it calls initData, because initAdapter reads the RecyclerView's
 * adapter. A row tap makes that row the only selected one and reports its number. A tap on the
 * view itself hides it and calls onDismiss, while picking a row leaves the view shown.
 */
package com.cyvozo.gift.prinolia.bottom;

import com.cyvozo.gift.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.prinolia.bottom.adapter.SelectNumAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;

import app.load.more.ItemClickListener;
import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

/**
 * Popup list of send quantities built from a string array. It starts hidden and reports the picked
 * quantity through PrinoLiaSelectNumListener.
 */
public class SelectNumView extends CustomBaseViewRelative implements View.OnClickListener {

    public RecyclerView recyclerView;
    public SelectNumAdapter adapter;
    /**
     * Every initData call replaces this with a new list.
     */
    public ArrayList<ListItem> items;
    public String[] selectNums;
    public PrinoLiaSelectNumListener listener;

    public SelectNumView(Context context) {
        super(context);
    }

    public SelectNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_prinolia_select_num;
    }

    @Override
    public void onClick(View v) {
        hide();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        // The view starts hidden; callers reveal it with show().
        hide();
        this.setOnClickListener(this);
    }


    public interface PrinoLiaSelectNumListener {
        void onNumberPicked(String number);

        void onDismiss();
    }

    public void setPrinoLiaSelectNumListener(PrinoLiaSelectNumListener listener) {
        this.listener = listener;
    }

    /**
     * With 4 rows, index 2 sets rows 0, 1 and 3 to false and row 2 to true, and an index outside
     * the rows leaves none selected. items must already exist, so initData has to run first.
     */
    public final void setSelectedIndex(int index) {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            getItem(i).selected = i == index;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final SelectNumItem getItem(int index) {
        // Returns null for a null or empty list and for an index at or past the end.
        if (ListUtils.isEmpty(items) || index >= items.size()) {
            return null;
        }
        return (SelectNumItem) items.get(index).getData();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public final void initData() {
        selectNums = getContext().getResources().getStringArray(R.array.array_prinolia_slect_num);
        items = new ArrayList<>();
        int len = selectNums.length;
        for (int i = 0; i < len; i++) {
            // The arguments are text, selected, isMax and isMin in that order. With 4 entries, row
            // 0 gets isMax, and row 3 gets isMin and starts selected.
            items.add(new ListItem(1, new SelectNumItem(selectNums[i], i == len - 1, i == 0, i == len - 1)));
        }
        initAdapter();
    }

    public final void initAdapter() {
        if (adapter == null) {
            adapter = new SelectNumAdapter(this.getContext());
            adapter.setOnItemClick(new ItemClickListener() {
                @Override
                public void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
                    if (!ListUtils.isEmpty(adapter.getData()) && position < adapter.getData().size()) {
                        setSelectedIndex(position);
                        notifyNumberSelected(position);
                    }
                }
            });
        }
        // The list reaches the adapter only when the RecyclerView has no adapter yet; later calls
        // only refresh the rows.
        if (recyclerView.getAdapter() == null) {
            adapter.setData(items);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public final void notifyNumberSelected(int index) {
        if (listener == null || ListUtils.isEmpty(items)) {
            return;
        }
        SelectNumItem item = getItem(index);
        // Only the part before the first space is passed on, e.g. "520 x" reports "520".
        String[] s = item.text.split(" ");
        listener.onNumberPicked(s[0]);

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing SelectNumView.
     */
    public class SelectNumItem {

        public boolean selected;
        public boolean isMax;
        public boolean isMin;
        public String text;

        public SelectNumItem(String text, boolean selected, boolean isMax, boolean isMin) {
            this.text = text;
            this.selected = selected;
            this.isMax = isMax;
            this.isMin = isMin;
        }
    }
}
