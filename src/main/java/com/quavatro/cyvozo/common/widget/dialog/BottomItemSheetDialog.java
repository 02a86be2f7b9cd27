/*
 * Shows a bottom-anchored sheet of tappable text rows, with an optional cancel row, and reports
 * the tapped row's Item to a single listener. The constructor sets the layout and wires the cancel
 * row. setItems later fills the custom panel with one TextView per Item. Every row, cancel
 * included, routes its click through onClick, which dismisses the sheet and then passes on the
 * Item stored in the view's tag.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;

import java.util.Collections;
import java.util.List;

public class BottomItemSheetDialog extends Dialog implements View.OnClickListener {
    /**
     * Only initView reads this, and initView runs from the constructor, so changing it afterwards
     * has no effect on the cancel row.
     */
    public boolean showCancelButton;
    public OnItemClickListener listener;

    public BottomItemSheetDialog(@NonNull Context context) {
        this(context, true);
    }

    public BottomItemSheetDialog(@NonNull Context context, boolean showCancelButton) {
        super(context, R.style.ez);
        this.showCancelButton = showCancelButton;
        initView();
    }

    /**
     * Row height is fixed at 52dp, and padding is applied above and below the text. The Item is
     * kept as the view tag so onClick can hand it back without a lookup.
     */
    public final View createItemView(Item item, int padding) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 52.0f)));
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(item.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        view.setText(item.text);
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * The listener is stored even when the list is null or empty, and in that case the panel keeps
     * whatever rows it already had. A non-empty list replaces all rows and skips null entries.
     */
    public void setItems(List<Item> items, OnItemClickListener listener) {
        this.listener = listener;
        if (ListUtils.isEmpty(items)) {
            return;
        }
        items = Collections.unmodifiableList(items);
        ViewGroup parent = (ViewGroup) findViewById(R.id.custom_panel);
        parent.removeAllViews();
        // Every row gets 13.5dp of padding at the top and at the bottom.
        int itemPadding = DensityUtils.dpToPx(getContext(), 13.5f);
        for (Item item : items) {
            if (item != null) {
                parent.addView(createItemView(item, itemPadding));
            }
        }
    }

    public final void initView() {
        setContentView(R.layout.eb);
        if (this.showCancelButton) {
            View button = findViewById(R.id.cancel_btn);
            button.setVisibility(View.VISIBLE);
            // The cancel row also carries an Item, so tapping cancel gives the listener this Item
            // rather than null.
            button.setTag(new Item(getContext().getResources().getString(R.string.m_), getContext().getResources().getColor(R.color.at)));
            button.setOnClickListener(this);
        }
    }

    /**
     * The sheet is dismissed before the listener runs, and with no listener a tap only dismisses.
     * The cast relies on every view wired to this listener having an Item tag, which
     * createItemView and initView both set.
     */
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onItemClick((Item) v.getTag());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The sheet is full width, its height wraps the content, and it is pinned to the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static class Item {
        public String text;
        public int textColor;

        public Item(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }
}
