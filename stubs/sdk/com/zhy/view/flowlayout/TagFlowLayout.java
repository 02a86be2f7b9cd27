// Stand-in for hongyang FlowLayout (not served): a FlowLayout of tags from a TagAdapter; a tap toggles a tag's selection and tells the listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        selected.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            addView(tagView);
            int position = i;
            tagView.setOnClickListener(v -> onTagClicked(v, position));
            if (preChecked.contains(i)) {
                selected.add(i);
                tagView.setSelected(true);
                tagAdapter.onSelected(i, tagView);
            }
        }
    }

    /**
     * A tap always toggles, with no cap on how many tags stay selected, so this behaves as the
     * library does only with max_select at its default of -1.
     */
    private void onTagClicked(View view, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            view.setSelected(false);
            tagAdapter.unSelected(position, view);
        } else {
            selected.add(position);
            view.setSelected(true);
            tagAdapter.onSelected(position, view);
        }
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
