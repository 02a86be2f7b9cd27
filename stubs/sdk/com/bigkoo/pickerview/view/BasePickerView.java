// Stand-in for Android-PickerView (not served): a dialog with a title, the wheels, and cancel / confirm buttons.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final LinearLayout root;
    private final TextView title;
    private Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            onConfirm(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
    }

    protected abstract void onConfirm(View confirm);

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setBgColor(int color) {
        root.setBackgroundColor(color);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(root);
            if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
