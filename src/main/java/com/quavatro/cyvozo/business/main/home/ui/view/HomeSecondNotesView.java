/*
 * Builds a pager of notes lists, one HomeSecondNotesItemView per tag read from NotesTagCache, with
 * a tab strip and a title bar whose right button shows a fixed one-button dialog. Setup runs in
 * onViewHidden, where currentIndex comes from the view params and chooses both the first page and
 * which tag's list is enterable. The items list is shared by the pager adapter and the lifecycle
 * hooks, which pass show, pause and destroy on to the item views by index.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.base.AppContext;
import app.home.broadcast.NotesTagCache;
import app.ui.dialog.DialogHelper;

import java.util.ArrayList;

public class HomeSecondNotesView extends CyvoZoBaseView {

    public ViewPager viewPager;
    public GlobalTitleBar titleBar;
    public ViewPagerTabs tabs;
    public int currentIndex = 0;
    /**
     * Lets the first onResumed after creation pass without reloading the current page.
     */
    public boolean firstShow = true;
    public ArrayList<View> items = new ArrayList<>();
    public ViewPagerTabs.PageChangeListener pageListener = new ViewPagerTabs.PageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Every item is cast to HomeSecondNotesItemView and matched to pages by list
        // index. The selected one is shown and all others pause.
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            for (int i = 0; i < items.size(); i++) {
                HomeSecondNotesItemView itemView = (HomeSecondNotesItemView) items.get(i);
                if (position == i) {
                    itemView.onPageShow();
                } else {
                    itemView.onPause();
                }
            }
        }
    };

    public HomeSecondNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSecondNotesView(Context context) {
        super(context);
    }

    private void onBackClick() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private void onRightButtonClick() {
        DialogHelper.showOneButtonDialogOptions(getContext(),
                AppContext.getString(R.string.uk),
                true,
                AppContext.getString(R.string.uj), AppContext.getString(R.string.dk), null);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        if (firstShow) {
            firstShow = false;
        } else if (currentIndex < items.size()) {
            HomeSecondNotesItemView itemView = (HomeSecondNotesItemView) items.get(currentIndex);
            itemView.onPageShow();
        }
    }

    public final void initTitleAndTabs() {
        titleBar = (GlobalTitleBar) findViewById(R.id.title_bar);
        titleBar.setStyle(1);
        titleBar.setOnClick(() -> onBackClick());
        titleBar.setTitle(AppContext.getString(R.string.nh));
        titleBar.getRbtn().setBackgroundResource(R.drawable.a8n);
        titleBar.setOnRbtnClick(() -> onRightButtonClick());
        items.clear();

        ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> tags = NotesTagCache.getInstance().getTags();
        // With no cached tags nothing is built, and the pager gets no adapter.
        if (tags.size() > 0) {
            String[] names = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                // An item is enterable when its tag_id equals the tag_id of the tag at
                // currentIndex, so currentIndex must lie inside the tag list. For example, ids 4,
                // 9 and 12 with currentIndex 1 make only the second list enterable.
                HomeSecondNotesItemView itemView = new HomeSecondNotesItemView(getContext(),
                        tags.get(i),
                        tags.get(i).tag_id == tags.get(currentIndex).tag_id);
                items.add(itemView);
                names[i] = tags.get(i).tag_name;
            }

            viewPager = (ViewPager) findViewById(R.id.view_pager_notes);
            // Keeps every page alive off screen: three tags give a limit of 2, so the pager holds
            // all the lists instead of recreating them.
            viewPager.setOffscreenPageLimit(tags.size() - 1);
            GitfsPageAdapter adapter = new GitfsPageAdapter(items, names);
            viewPager.setAdapter(adapter);
            tabs = (ViewPagerTabs) findViewById(R.id.view_pager_tabs_notes);
            tabs.setViewPager(viewPager);
            tabs.setOnPageChangeListener(pageListener);
            // Both the pager and the tab strip move to currentIndex, so the highlighted tab
            // matches the page.
            viewPager.setCurrentItem(currentIndex);
            tabs.scrollToTab(currentIndex);
        }


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setFitsSystemWindows(true);
        setBackgroundColor(getResources().getColor(R.color.white));
        setContentView(R.layout.o8);
        ViewParam params = getViewParam();
        // currentIndex must be read before initTitleAndTabs, which uses it.
        if (params != null) {
            currentIndex = params.index;
        }
        initTitleAndTabs();
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // Each item releases its presenter before the list is cleared.
        for (int i = 0; i < items.size(); i++) {
            HomeSecondNotesItemView itemView = (HomeSecondNotesItemView) items.get(i);
            itemView.onDestroy();
        }
        items.clear();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (currentIndex < items.size()) {
            HomeSecondNotesItemView itemView = (HomeSecondNotesItemView) items.get(currentIndex);
            itemView.onPause();
        }
    }
}
