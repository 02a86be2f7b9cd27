// Stand-in for Android-PickerView (not served): one or two linked wheels of options; the second wheel lists the options under the first one's choice.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker first;
    private final NumberPicker second;
    private final int selectOption1;
    private final int selectOption2;
    private List<List<T>> secondItems;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption1, int selectOption2) {
        super(context);
        this.listener = listener;
        this.selectOption1 = selectOption1;
        this.selectOption2 = selectOption2;
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        second.setVisibility(View.GONE);
        wheels.addView(first);
        wheels.addView(second);
        first.setOnValueChangedListener((picker, oldValue, newValue) -> fill(second, secondItems == null ? null : secondItems.get(newValue), 0));
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        secondItems = options2Items;
        fill(first, options1Items, selectOption1);
        second.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null && !options2Items.isEmpty()) fill(second, options2Items.get(first.getValue()), selectOption2);
    }

    private static <T> void fill(NumberPicker picker, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    @Override
    protected void onConfirm(View confirm) {
        listener.onOptionsSelect(first.getValue(), second.getVisibility() == View.VISIBLE ? second.getValue() : 0, 0, confirm);
    }
}
