/*
 * Chained add calls collect item texts and listeners in two parallel lists. Each call to show
 * builds a new dialog with one full-width TextView row per item, stacked in a white vertical
 * layout inside a window at the bottom of the screen. Items added after show appear only in
 * dialogs shown later.
 */
package com.pelvonia.amino.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text items that slides up from the bottom of the screen. Tapping an item closes the
 * sheet and hands the item's position to its listener.
 */
public class BottomSheetUtil {

    private final Context context;
    /**
     * items and listeners always stay the same length, because every add appends to both; show
     * reads the listener at the row's own index.
     */
    private final List<String> items = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    /**
     * The colour string goes to Color.parseColor in show, which throws IllegalArgumentException on
     * a string it cannot read.
     */
    private SheetItemTextStyle defaultItemStyle = new SheetItemTextStyle("#333333");

    public BottomSheetUtil(Context context) {
        this.context = context;
    }

    public BottomSheetUtil setDefaultItemStyle(SheetItemTextStyle style) {
        this.defaultItemStyle = style;
        return this;
    }

    public BottomSheetUtil addSheetItem(String item, OnSheetItemClickListener listener) {
        items.add(item);
        listeners.add(listener);
        return this;
    }

    /**
     * Adds every item with the same listener; the listener tells them apart by position.
     */
    public BottomSheetUtil addSheetItem(List<String> list, OnSheetItemClickListener listener) {
        for (String item : list) {
            addSheetItem(item, listener);
        }
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 50 dp converted to pixels for this device, for example 150 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index, so each click handler keeps its own row number rather
            // than the loop variable.
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(Color.parseColor(defaultItemStyle.color));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs; a null listener just closes it.
                    dialog.dismiss();
                    OnSheetItemClickListener listener = listeners.get(position);
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            content.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Must come before setContentView, because a Dialog refuses feature requests once content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background drops the dialog's default frame, so only the
            // white rows show. Bottom gravity with full width lays the sheet across the screen's
            // bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * The text colour of the items, as "#RRGGBB".
     */
    public static class SheetItemTextStyle {
        public final String color;

        public SheetItemTextStyle(String color) {
            this.color = color;
        }
    }
}
