/*
 * Supplies pages to a ViewPager. Each page is a new PackersWallPageView built from one list in
 * pages and tagged with its index, so the container can find it with findViewWithTag.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged removes every existing page and
 * rebuilds it instead of reusing it.
 */
package com.cyvozo.gift.prinolia.slider.packers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvozo.gift.prinolia.delegate.model.PackersModel;

import modules.base.common.kit.app.utils.ListUtils;
import tracking.PrinoLiaCounter;
import packers.callback.PackersView;

import java.util.List;

public class PackersWallSliderAdapter extends PagerAdapter {

    public Context context;

    public PackersView selectListener;

    public List<List<PackersModel>> pages;

    public PrinoLiaCounter sizeConfig;

    public PackersWallSliderAdapter(Context context, PrinoLiaCounter sizeConfig, PackersView selectListener, int defaultIndex) {
        this.context = context;
        this.selectListener = selectListener;
        this.sizeConfig = sizeConfig;
    }

    public List<PackersModel> getPage(int index) {
        // Returns null when pages is null or empty, or when the index is not below its size.
        return (!ListUtils.isEmpty(pages) && index < pages.size()) ? pages.get(index) : null;
    }

    public String pageTag(int pageIndex) {
        // The tag is the index as text, so page 2 gets "2", and the container must look pages up
        // through this same method.
        return pageIndex + "";
    }

    public void setPages(List<List<PackersModel>> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is 0 until setPages receives a non-empty list, so the pager asks
        // instantiateItem for nothing before then.
        return ListUtils.isEmpty(pages) ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PackersWallPageView pageView = new PackersWallPageView(context, sizeConfig, selectListener);
        pageView.setTag(pageTag(position));
        container.addView(pageView);
        // The page receives the list stored at this index when it is created, so a later setPages
        // reaches an existing page only once notifyDataSetChanged rebuilds it.
        List<PackersModel> currentModels = pages.get(position);
        pageView.setData(currentModels);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
