/*
 * Displays one search-history keyword in a row: afterInflate caches the text view, and bind writes
 * the keyword into it.
 */
package com.quavatro.cyvozo.business.audio.playlist.search.cell;

import android.content.Context;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.list.cell.ItemBinder;

/**
 * 搜索历史记录Cell
 */
public class AudioSearchHistoryCell extends CustomBaseViewRelative implements ItemBinder<String> {
    public TextView wordView;

    public AudioSearchHistoryCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void afterInflate() {
        // Must run before bind, which writes to this view.
        wordView = (TextView) findViewById(R.id.txt_word);
    }

    @Override
    public void bind(String keyword, int index) {
        // String.valueOf turns a null keyword into the text "null" rather than throwing.
        wordView.setText(String.valueOf(keyword));
    }
}
