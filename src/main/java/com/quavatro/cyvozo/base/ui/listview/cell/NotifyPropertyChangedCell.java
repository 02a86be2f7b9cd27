package com.quavatro.cyvozo.base.ui.listview.cell;

import app.list.adapter.ReflectCellAdapter;

/**
 * A list cell that knows its adapter, so it can look at neighbouring items or ask for a refresh.
 */
public interface NotifyPropertyChangedCell<T> {

    void setAdapter(ReflectCellAdapter adapter);

    void bindData(T data, int position);
}
