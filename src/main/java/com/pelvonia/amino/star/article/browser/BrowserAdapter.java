/*
 * Pager adapter that inflates one ImageScaleView per image, binds its ImageBean and forwards share
 * and tap callbacks to listeners set from outside. setData must run before the pager asks for
 * pages, because it provides the context, the list and the weak-reference list that
 * instantiateItem fills. setPrimaryItem records the page on screen for getCurrentView. release
 * recycles every page view that is still reachable through its weak reference.
 */
package com.pelvonia.amino.star.article.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.article.browser.listener.OnItemClickListener;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.view.ImageScaleView;
import com.ixvivo.starstar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowserAdapter extends PagerAdapter {

    private Context context;
    private List<ImageBean> imageBeanList;
    private int mIndex;
    /**
     * The page view last set as primary, that is, the one currently displayed.
     */
    private ImageScaleView imageScaleView;
    private OnItemClickListener onViewClickListener;
    private String compressUrls;
    private int source;

    private ImageScaleView.OnClickShareListener onClickShareListener;

    /**
     * Weak references so pages already collected are skipped in release; the list is only ever
     * added to.
     */
    private List<WeakReference<ImageScaleView>> imageViewRefList;
    public BrowserAdapter() {
    }

    public void setData(Context context, List<ImageBean> imageBeanList, String compressUrls, int source) {
        this.context = context;
        this.imageBeanList = imageBeanList;
        this.compressUrls = compressUrls;
        this.source = source;
        // The reference list is created only for a non-empty list, matching instantiateItem, which
        // is only called when getCount is above zero.
        if (getCount() > 0) {
            imageViewRefList = new ArrayList<>(imageBeanList.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageBeanList == null ? 0 : imageBeanList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Without setData there is nothing to inflate, so the container itself is returned as the
        // page key.
        if (context==null)
        {
            return container;
        }
        View view = View.inflate(context, R.layout.item_browser_big_image, null);
        ImageScaleView imageView = (ImageScaleView) view;
        // The returned view doubles as the page key that isViewFromObject compares by identity.
        imageView.bindData(imageBeanList.get(position), 2, compressUrls, source);
        container.addView(view);
        // Reads onClickShareListener at click time, so a listener set or cleared later still takes
        // effect.
        imageView.setOnClickShareListener(info -> {
            if (onClickShareListener != null) {
                onClickShareListener.onClick(info);
            }
        });
        // Assumes setOnViewClickListener has been called; BigPictureBrowser always sets it in
        // showImage.
        imageView.setOnViewClickListener((v) -> onViewClickListener.onItemClick(v));
        imageViewRefList.add(new WeakReference<>(imageView));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Exceptions from casting or recycling are printed and swallowed, so the page may stay in
        // the container.
        try {
            ((ImageScaleView) object).recycle();
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The current view is taken from object, the page key returned by instantiateItem.
        imageScaleView = object instanceof ImageScaleView ? (ImageScaleView) object : null;
    }

    public ImageScaleView getCurrentView() {
        return imageScaleView;
    }

    public void setOnClickShareListener(ImageScaleView.OnClickShareListener onClickShareListener) {
        this.onClickShareListener = onClickShareListener;
    }

    public void setOnViewClickListener(OnItemClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * The share listener is cleared first so later share clicks do nothing; the list itself is
     * kept.
     */
    public void release() {
        this.onClickShareListener = null;
        if (CollectionUtils.isEmpty(imageViewRefList)) {
            return;
        }

        for (WeakReference<ImageScaleView> imageScaleViewWeakReference : imageViewRefList) {
            if (imageScaleViewWeakReference.get() != null) {
                imageScaleViewWeakReference.get().recycle();
            }
        }
    }
}
