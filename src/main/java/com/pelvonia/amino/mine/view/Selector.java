/*
 * An abstract selectable tile. Subclasses supply the content view and how selection looks, and
 * this class handles clicks and reports state changes. A click defers to the SelectorGroup when
 * one is set, otherwise the tile toggles itself. Every setSelected call refreshes the look, but
 * the listener hears only real changes.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tile that can be selected; within a SelectorGroup only one tile is selected at a time. The tile
 * is named by its android:tag.
 */
public abstract class Selector extends FrameLayout implements View.OnClickListener {

    private OnSelectorStateListener onSelectorStateListener;
    private SelectorGroup selectorGroup;

    public Selector(Context context) {
        this(context, null);
    }

    public Selector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Selector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor before subclass fields are initialised, so onCreateView must
        // not rely on them. A null view adds nothing.
        View view = onCreateView();
        if (view != null) {
            addView(view);
        }
        // The tile is its own click listener. A later setOnClickListener would replace it and stop
        // the selection handling.
        setOnClickListener(this);
    }

    protected abstract View onCreateView();

    /**
     * Fills the tile's texts and selected look.
     */
    protected abstract void onBindView(String title, String subTitle, int selectedDrawable, int selectedTextColor, int selectedTitleTextSize);

    protected abstract void onSwitchSelected(boolean isSelected);

    public Selector setOnSelectorStateListener(OnSelectorStateListener listener) {
        this.onSelectorStateListener = listener;
        return this;
    }

    public Selector setSelectorGroup(SelectorGroup selectorGroup) {
        this.selectorGroup = selectorGroup;
        return this;
    }

    @Override
    public String getTag() {
        Object tag = super.getTag();
        // Returns the tag as text. For example, android:tag="male" gives "male", a non-string tag
        // gives its toString, and no tag gives null.
        return tag == null ? null : tag.toString();
    }

    @Override
    public void onClick(View v) {
        if (selectorGroup != null) {
            // With a group, the group decides which tile ends up selected.
            selectorGroup.setSelected(this);
        } else {
            setSelected(!isSelected());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Read before super.setSelected changes the state.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        // Runs even when the state is unchanged, so the look is refreshed on every call.
        onSwitchSelected(selected);
        if (changed && onSelectorStateListener != null) {
            onSelectorStateListener.onStateChange(this, selected);
        }
    }

    public interface OnSelectorStateListener {
        void onStateChange(Selector selector, boolean state);
    }
}
