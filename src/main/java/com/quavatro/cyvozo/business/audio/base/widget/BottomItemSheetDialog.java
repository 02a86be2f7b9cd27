/*
 * A full-width dialog at the bottom of the screen that lists text items, each built as a centered
 * TextView, with an optional cancel button from the layout. The item views and the cancel button
 * store their Item as a tag and all use this dialog as their click handler, so a tap dismisses the
 * dialog and then passes the tapped Item to the listener. Each call to initItems replaces the
 * previous item views.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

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
import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class BottomItemSheetDialog extends Dialog implements View.OnClickListener {

    private boolean mShowCancelBtn;
    private BottomItemSheetDialog.OnItemClickListener mItemClickListener;

    public BottomItemSheetDialog(@NonNull Context context) {
        // The cancel button is shown by default.
        this(context, true);
    }

    public BottomItemSheetDialog(@NonNull Context context, boolean showCancelBtn) {
        super(context, R.style.BottomShowDialog);
        mShowCancelBtn = showCancelBtn;
        // The layout is set in the constructor rather than in onCreate, so initItems can find the
        // custom panel right after construction.
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_bottomitemsheet);

        if (mShowCancelBtn) {
            View cancel = findViewById(R.id.cancel_btn);
            cancel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cancel, View.VISIBLE);
            // Tapping cancel passes this Item to the same listener as the listed items, so the
            // listener must be ready to receive it too.
            cancel.setTag(new Item(getContext().getResources().getString(R.string.global_cancel),
                getContext().getResources().getColor(R.color.amino_ui_base_color_409)));
            cancel.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width, height and gravity are applied in onCreate, once the window exists, so the dialog
        // spans the screen width and sits at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is dismissed before the listener runs, so anything the listener opens appears
        // after this dialog has started closing.
        dismiss();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Item)v.getTag());
        }
    }

    /********************** 外部 API **************************/

    public void initItem(@NonNull Item item, @Nullable OnItemClickListener listener) {
        initItems(Collections.singletonList(item), listener);
    }

    public void initItems(@NonNull List<Item> items, @Nullable OnItemClickListener listener) {
        // The listener is replaced even when items is empty, and an empty list leaves earlier item
        // views in place.
        mItemClickListener = listener;

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        List<Item> data = Collections.unmodifiableList(items);

        ViewGroup customPanel = (ViewGroup)findViewById(R.id.custom_panel);
        // Old item views are removed so that repeated calls do not append duplicates.
        customPanel.removeAllViews();

        // 13.5dp of top and bottom padding per item, converted to pixels for the screen density.
        int paddingV = DisplayUtil.dip2px(getContext(), 13.5f);
        for (Item item : data) {
            // Null entries are skipped without leaving a gap.
            if (item != null) {
                customPanel.addView(generateItemView(item, paddingV));
            }
        }
    }

    public static class Item {
        public String itemTitle;
        public int itemColor;

        public Item(String itemTitle, int itemColor) {
            this.itemTitle = itemTitle;
            this.itemColor = itemColor;
        }
    }

    private View generateItemView(Item item, int paddingV) {
        TextView tvItem = new TextView(getContext());
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 52f));
        tvItem.setLayoutParams(params);
        tvItem.setPadding(0, paddingV, 0, paddingV);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextColor(item.itemColor);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvItem.setText(item.itemTitle);
        tvItem.setTag(item);
        tvItem.setOnClickListener(this);
        return tvItem;
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

}
