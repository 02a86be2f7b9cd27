// Stand-in for CircleDialog (not served): builds and shows a list dialog (ItemsDialog) from items, a cancel button and their looks.
package com.mylhyl.circledialog;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigItems;

import java.util.Arrays;
import java.util.List;

public class CircleDialog {

    public static class Builder {
        private final ItemsDialog dialog = new ItemsDialog();

        /** items: an array or a List; each row shows String.valueOf(item). */
        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            dialog.items = items instanceof Object[] ? Arrays.asList((Object[]) items) : (List<?>) items;
            dialog.onItemClickListener = listener;
            return this;
        }

        public Builder configItems(ConfigItems configItems) {
            configItems.onConfig(dialog.itemsParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            configButton.onConfig(dialog.negativeParams);
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
