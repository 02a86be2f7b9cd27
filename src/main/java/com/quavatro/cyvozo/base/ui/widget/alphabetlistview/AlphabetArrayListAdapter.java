/*
 * Adapter for a list whose items are grouped into alphabetical sections. Subclasses give each
 * row's section title, and callers pass the section strings together with the data. It implements
 * SectionIndexer by matching strings between mSections and the per-row titles. As a scroll
 * listener it passes the first visible row to AlphabetListView so the header can be laid out.
 * getTitleState uses both lookups to tell the header whether a row is inside its section or is the
 * last row of it. Call setData with sections before using the indexer methods, because they read
 * mSections directly.
 */
package com.quavatro.cyvozo.base.ui.widget.alphabetlistview;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;

import java.util.List;

/**
 *      listview字母索引头部ListView adatper
 *
 *
 */
public abstract class AlphabetArrayListAdapter<T> extends ArrayListAdapter<T> implements SectionIndexer, AbsListView.OnScrollListener {
    public String[] mSections;

    public AlphabetArrayListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * The sections are stored before the base setData runs, so they are already in place for the
     * new data.
     */
    public void setData(List<T> datas, String[] tSections) {

        mSections = tSections;

        setData(datas);

    }

    public Object[] getSections() {
        return mSections;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Only an AlphabetListView is told the first visible row; other list views are ignored.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view instanceof AlphabetListView) {
            ((AlphabetListView) view).titleLayout(firstVisibleItem);
        }
    }

    /**
     * The returned title is compared with equals against the entries of mSections, so it must
     * match a section string exactly for the row to be found.
     */
    public abstract String getTitleForPosition(int position);

    // 0: title hidden, 1: title visible, 2: last item of its section
    public int getTitleState(int position) {
        if (position < 0 || getCount() == 0)
            return 0;
        int sectionIndex = getSectionForPosition(position);

        if (sectionIndex == -1 || sectionIndex > mSections.length)
            return 0;

        // A section ends just before the first row of the next section. For example, with sections
        // {A,B} and rows titled A,A,B, position 1 is in section 0 and section 1 starts at 2, so 1
        // == 2-1 and the state is 2. If there is no next section, or no row carries it, endPos is
        // -1 and the state stays 1.
        int endPos = getPositionForSection(sectionIndex + 1);

        if (endPos != -1 && (position == endPos - 1))
            return 2;

        return 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Works by a linear scan of mList and returns the first row whose title equals the section
        // string. The result is -1 when the index is past the array or no row matches.
        if (section >= mSections.length)
            return -1;

        String title = mSections[section];

        int count = mList.size();
        for (int i = 0; i < count; i++) {
            String cTitle = getTitleForPosition(i);

            if (title.equals(cTitle))
                return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reverse lookup: the index of the first section string equal to the row's title, or -1 if
        // none is equal.
        String cTitle = getTitleForPosition(position);

        int sectionCount = mSections.length;
        for (int i = 0; i < sectionCount; i++) {
            String title = mSections[i];
            if (title.equals(cTitle))
                return i;
        }

        return -1;
    }

    /**
     * titleView must be a TextView because it is cast without a check.
     */
    public void setTitleText(View titleView, int position) {
        String title = getTitleForPosition(position);

        ((TextView) titleView).setText(title);
    }
}
