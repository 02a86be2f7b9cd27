/*
 * Emoji picker anchored to the bottom of its parent. The emoji list is split into pages of
 * rowCount times columnCount items, shown in a ViewPager of EmojiPageView pages with a sliding
 * indicator. Builder collects rows, columns and the selection callback into one WallConfig, which
 * is shared with the adapter and every page. setEmojiList rebuilds the page groups, resets to the
 * first page and refills it; selecting a page refills that page from pageGroups, found by its
 * position tag.
 */
package com.quavatro.cyvozo.wall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;

import rx.functions.Action1;
import rx.functions.Actions;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class EmojiWallView extends FrameLayout {

    public EmojiAdapter adapter;

    public SlidingIndicator indicator;

    public InkeViewPager pager;

    public List<List<EmojiResourceModel>> pageGroups = new ArrayList<>();

    public WallConfig config;

    public EmojiWallView(Context context, WallConfig config) {
        super(context);
        this.config = config;

        setBackgroundResource(R.drawable.emoji_wall_bg);

        View.inflate(getContext(), R.layout.layout_emoji_wall, this);

        pager = findViewById(R.id.pager);
        adapter = new EmojiAdapter(config);
        pager.setAdapter(adapter);

        indicator = findViewById(R.id.indicator);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected page is found by the position tag that EmojiAdapter set and is
                // refilled from the current groups.
                indicator.setSelectedPosition(position);
                int index = position;
                List<EmojiResourceModel> emojis = pageGroups.get(position);
                EmojiPageView view = pager.findViewWithTag(index);
                view.setData(emojis);
            }
        });
    }

    public void setEmojiList(List<EmojiResourceModel> models) {
        pageGroups = splitIntoPages(models);
        int size = pageGroups.size();
        // The indicator is hidden only when there is exactly one page; zero or several pages keep
        // it visible.
        indicator.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
        indicator.setCount(size);
        adapter.setPages(pageGroups);

        adapter.notifyDataSetChanged();
        // After the adapter change, the pager and indicator return to the first page. If that page
        // view already exists it is refilled directly; otherwise instantiateItem fills it when the
        // page is created.
        pager.setCurrentItem(0);
        indicator.setSelectedPosition(0);

        int index = pager.getCurrentItem();
        EmojiPageView view = pager.findViewWithTag(index);
        if (view == null) {
            return;
        }

        view.setData(pageGroups.get(index));
    }

    @NonNull
    public final List<List<EmojiResourceModel>> splitIntoPages(List<EmojiResourceModel> models) {
        if (ListUtils.isEmpty(models)) {
            return new ArrayList<>();
        }

        // rowCount and columnCount must both be positive, because pageSize is the divisor. With 2
        // rows and 4 columns pageSize is 8: 20 models give 20 / 8 = 2 with remainder 4, so 3 pages
        // covering [0,8), [8,16) and [16,20). 16 models give exactly 2 pages.
        int pageSize = config.rowCount * config.columnCount;
        int pageCount = models.size() / pageSize;
        if (models.size() % pageSize == 0) {
            pageCount = pageCount < 1 ? 1 : pageCount;
        } else {
            pageCount = pageCount + 1;
        }
        List<List<EmojiResourceModel>> pageGroups = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            int indexFrom = i * pageSize;
            int indexTo = ((i + 1) * pageSize);
            if (indexTo >= models.size()) {
                // Pages are subList views of the passed list, not copies.
                List<EmojiResourceModel> subset = models.subList(indexFrom, models.size());
                pageGroups.add(subset);
            } else {
                List<EmojiResourceModel> subset = models.subList(indexFrom, indexTo);
                pageGroups.add(subset);
            }
        }
        return pageGroups;
    }

    /**
     * Always returns new params of screen width by configured height, anchored to the bottom,
     * whatever params a parent assigned.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        LayoutParams lp = new LayoutParams(config.screenWidth, config.height);
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }

    /**
     * Defaults are full screen width, a 200 dp height and a no-op callback. Row and column counts
     * start at 0, so they must be set before setEmojiList.
     */
    public static final class WallConfig {
        public int columnCount;
        public int rowCount;
        public int screenWidth = DensityUtils.getScreenWidth(AppContext.get());
        public int height = (int) AndroidUnit.DP.toPx(200.0F);
        public Action1 callback = Actions.empty();
    }

    public static final class Builder {

        public Context context;
        public WallConfig config;

        public Builder(Context context) {
            if (context == null) {
                return;
            }
            this.context = context;
            this.config = new WallConfig();
        }

        public EmojiWallView build() {
            return new EmojiWallView(context, this.config);
        }

        public Builder setCallback(Action1<EmojiResourceModel> action) {
            this.config.callback = action;
            return this;
        }

        public Builder setRowCount(int row) {
            this.config.rowCount = row;
            return this;
        }

        public Builder setColumnCount(int column) {
            this.config.columnCount = column;
            return this;
        }

    }
}
