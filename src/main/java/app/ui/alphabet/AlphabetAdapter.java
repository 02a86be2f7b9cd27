/*
 * Adapts a list for alphabet-indexed display. Each item's text from getItemText is matched exactly
 * against the sections array, which gives the SectionIndexer mappings in both directions. itemType
 * uses those mappings to mark the last item of each section. Both mappings scan linearly, so each
 * call costs time proportional to the number of items or sections. As a scroll listener, the
 * adapter forwards the first visible position to an AlphabetListView.
 */
package app.ui.alphabet;

import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.common.widget.alphabetlistview.AlphabetListView;

public abstract class AlphabetAdapter<T> extends ArrayListAdapter<T> implements SectionIndexer, AbsListView.OnScrollListener {

    /**
     * Must be assigned before any indexer call, because every mapping method reads its length.
     */
    public String[] sections;

    protected AlphabetAdapter() {
        super((Class) null);
    }

    /**
     * 返回当前location的item类型：
     * 0,忽略的元素位置
     * 1,item的正常显示（没有title首字母展示）
     * 2,item首字母展示
     */
    public int itemType(int position) {
        if (position < 0 || getCount() == 0) {
            return 0;
        }
        int section = getSectionForPosition(position);
        if (section == -1 || section > sections.length) {
            // Return zero always if there are no title
            return 0;
        }
        // Return 2 if this item is the last one in its section
        int nextSectionFirstItemIndex = getPositionForSection(getSectionForPosition(position) + 1);
        if (nextSectionFirstItemIndex != -1 && position == (nextSectionFirstItemIndex - 1)) {
            return 2;
        }
        // Return 1 for normal cases
        return 1;
    }

    /**
     * 当前item字母展示
     */
    public void bindSectionText(View view, int position) {
        String title = getItemText(position);
        ((TextView) view).setText(title);
    }

    @Override
    public int getPositionForSection(int section) {
        if (section >= sections.length) {
            return -1;
        }

        // Should we use binary search instead the linear search?
        String sectionText = sections[section];
        for (int i = 0; i < items.size(); i++) {
            String text = getItemText(i);
            if (sectionText.equals(text)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String text = getItemText(position);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(text)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * 返回当前索引的文本
     */
    public abstract String getItemText(int position);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof AlphabetListView) {
            ((AlphabetListView) view).updateTitle(firstVisibleItem);
        }
    }
}
