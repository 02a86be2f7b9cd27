/*
 * Renders one row of a country picker list: the country name, plus an alphabet header that is
 * shown only when the row starts a new initial letter. bindData reads the previous row's item back
 * through the adapter given to setAdapter, so setAdapter must run before any binding. afterInflate
 * looks up the two text views that bindData and setAlphabetLinesVisible later update.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.ui.common.service.login.country.CountryInfo;
import app.list.adapter.ReflectCellAdapter;

import java.util.Locale;

public class CountryListCell extends CustomBaseViewLinear implements NotifyPropertyChangedCell {
    public TextView alphaTitleView;
    public TextView nameView;
    /**
     * Source of the neighbouring rows; bindData calls getItem on it whenever position is above
     * zero.
     */
    public ReflectCellAdapter<CountryInfo> adapter;

    public CountryListCell(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object object, int position) {
        if(object == null) {
            return;
        }
        CountryInfo info = (CountryInfo) object;
        String name = info.name;
        if(!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        CountryInfo preInfo = null;

        String shortName = info.shortName ;
        // The header letter is the first character of shortName, upper-cased with the English
        // locale so the letter doesn't change with the device locale; an empty shortName makes
        // substring throw.
        String currentAlpha = shortName.substring(0,1).toUpperCase(Locale.ENGLISH);

        String preAlpha = "" ;
        int prePosition = position - 1;
        if(prePosition >=0){
            preInfo = adapter.getItem(prePosition) ;
        }

        if(preInfo!=null){
            String preAyphaName = preInfo.shortName ;
            preAlpha = preAyphaName.substring(0,1).toUpperCase(Locale.ENGLISH);
        }

        // Row 0 compares against the empty string, so it always shows a header; e.g. rows with
        // short names "AD", "AE", "BR" show headers A, none, B.
        boolean isSame = preAlpha.equals(currentAlpha) ;

        if(isSame){
            setAlphabetLinesVisible(false);
        }else{
            setAlphabetLinesVisible(true);
            alphaTitleView.setText(currentAlpha);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void afterInflate() {
        alphaTitleView = (TextView) findViewById(R.id.tai_first_alpha);
        nameView = (TextView) findViewById(R.id.tai_name);
    }

    /**
     * The top line, letter and alphabet line share one visibility, and line_black always takes the
     * opposite one.
     */
    public final void setAlphabetLinesVisible(boolean isVisible){
        findViewById(R.id.line_black_top).setVisibility(isVisible? View.VISIBLE : View.GONE);
        alphaTitleView.setVisibility(isVisible? View.VISIBLE : View.GONE);
        findViewById(R.id.line_alphabet).setVisibility(isVisible? View.VISIBLE : View.GONE);
        findViewById(R.id.line_black).setVisibility(isVisible? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAdapter(ReflectCellAdapter adapter) {
        this.adapter = adapter ;
    }
}
