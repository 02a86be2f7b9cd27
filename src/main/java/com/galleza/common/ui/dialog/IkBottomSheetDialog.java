package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's bottom sheet. {@link MenuBuilder} fills it with a column of menu items and an optional
 * cancel button under them.
 */
public class IkBottomSheetDialog extends BottomSheetDialog {

    /** The view last passed to setContentView, before the sheet wraps it. */
    public View contentView;

    public IkBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /** One menu row: its text and text colour (0 keeps the theme's text colour). */
    public static class ItemBean {
        public final String text;
        public final int color;

        public ItemBean(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public interface OnItemClickListener {
        /** index is the item's place in the list given to setItemsWithParam. */
        void onItemClick(DialogInterface dialog, int index);
    }

    public static class MenuBuilder {
        private final Context context;
        private final List<ItemBean> items = new ArrayList<>();
        private OnItemClickListener itemClickListener;
        private String negativeText;
        private int negativeColor;
        private DialogInterface.OnClickListener negativeListener;

        public MenuBuilder(Context context) {
            this.context = context;
        }

        public MenuBuilder setItemsWithParam(List<ItemBean> items, OnItemClickListener listener) {
            this.items.clear();
            this.items.addAll(items);
            this.itemClickListener = listener;
            return this;
        }

        /** Rows in the theme's text colour. */
        public MenuBuilder setMenuItems(List<String> texts, OnItemClickListener listener) {
            List<ItemBean> beans = new ArrayList<>();
            for (String text : texts) {
                beans.add(new ItemBean(text, 0));
            }
            return setItemsWithParam(beans, listener);
        }

        /** A cancel row in the theme's text colour; the listener may be null. */
        public MenuBuilder setCancelText(String text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, 0, listener);
        }

        /** The cancel row: a click runs the listener, then closes the sheet. */
        public MenuBuilder setNegativeButton(String text, int color, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeColor = color;
            this.negativeListener = listener;
            return this;
        }

        public IkBottomSheetDialog show() {
            final IkBottomSheetDialog dialog = new IkBottomSheetDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView row = createRow(items.get(i).text, items.get(i).color);
                row.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(dialog, index);
                    }
                });
                content.addView(row);
            }
            if (negativeText != null) {
                TextView cancel = createRow(negativeText, negativeColor);
                cancel.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                });
                content.addView(cancel);
            }
            dialog.setContentView(content);
            dialog.show();
            return dialog;
        }

        private TextView createRow(String text, int color) {
            TextView row = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
            row.setText(text);
            if (color != 0) {
                row.setTextColor(color);
            }
            return row;
        }
    }
}
