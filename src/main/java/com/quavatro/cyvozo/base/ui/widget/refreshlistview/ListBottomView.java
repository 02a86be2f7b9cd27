/*
 * Footer form of ListHeaderView that places its child at the top-left corner at its measured size.
 */
package com.quavatro.cyvozo.base.ui.widget.refreshlistview;

import android.content.Context;
import android.view.View;

public class ListBottomView extends ListHeaderView {
    public ListBottomView(Context context, RefreshableListView listView) {
        super(context, listView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildView();
        if (view == null) return;
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void setBottomHeight(int height) {
        setHeaderHeight(height);
        // After the resize, selects the adapter's last item so that the list shows its bottom.
        mListView.setSelection(mListView.getAdapter().getCount() - 1);
    }

    @Override
    public void setHeaderHeight(int height) {
        super.setHeaderHeight(height);
    }
}
