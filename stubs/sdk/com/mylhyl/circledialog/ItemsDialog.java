// Stand-in for CircleDialog (not served): the list dialog CircleDialog.Builder shows: one row per item and a cancel button.
package com.mylhyl.circledialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;

import java.util.List;

public class ItemsDialog extends BaseCircleDialog {
    List<?> items;
    AdapterView.OnItemClickListener onItemClickListener;
    ItemsParams itemsParams = new ItemsParams();
    String negativeText;
    View.OnClickListener negativeListener;
    ButtonParams negativeParams = new ButtonParams();

    public ItemsDialog() {
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (items == null) {
            dismissAllowingStateLoss();
            return root;
        }
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(new CircleDrawable(Color.WHITE, padding));
        for (int i = 0; i < items.size(); i++) {
            TextView row = row(context, String.valueOf(items.get(i)), itemsParams.textColor, padding);
            int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                // The parent argument is null here and id is the same as position, unlike an
                // AdapterView, which passes itself as the parent and the adapter's item id.
                if (onItemClickListener != null) onItemClickListener.onItemClick(null, v, position, position);
            });
            list.addView(row);
        }
        root.addView(list);
        if (negativeText != null) {
            TextView cancel = row(context, negativeText, negativeParams.textColor, padding);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeParams.textSize);
            cancel.setBackground(new CircleDrawable(Color.WHITE, padding));
            cancel.setOnClickListener(v -> {
                dismiss();
                if (negativeListener != null) negativeListener.onClick(v);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            root.addView(cancel, params);
        }
        return root;
    }

    private static TextView row(Context context, String text, int color, int padding) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
