/*
 * Row cell that shows a country name in the plain or search list, hiding its divider on the last
 * row. bindData reads the row count from the adapter, so setAdapter must be called first.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.list.adapter.ReflectCellAdapter;
import app.ui.common.service.login.country.CountryInfo;

public class CountryListAutoComCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell<Object> {

    public TextView titleView;
    public View divider;

    public ReflectCellAdapter<CountryInfo> adapter;

    public CountryListAutoComCell(Context context){
        super(context);
    }

    @Override
    public void bindData(Object data, int position) {
        if(data == null) {
            return;
        }

        // With 5 rows, position 4 hides the divider and positions 0 to 3 show it.
        if(position == adapter.getCount() - 1) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }

        CountryInfo cf = (CountryInfo) data;

        String title = cf.name;
        // An empty name leaves the text view's current text unchanged.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void afterInflate() {
        titleView = (TextView) findViewById(R.id.tai_name);

        divider = findViewById(R.id.line_black);
    }

    @Override
    public void setAdapter(ReflectCellAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.de;
    }
}
