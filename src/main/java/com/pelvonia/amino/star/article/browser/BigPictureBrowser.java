/*
 * Full-screen pager that shows a list of images one per page, with a "current/total" indicator.
 * showImage builds a fresh BrowserAdapter, selects the starting page and sets the indicator, which
 * onPageSelected then keeps in step. Tapping a page hides the browser while it is visible, and the
 * setVisibility override releases the adapter's views whenever it becomes GONE. Each page
 * selection is also sent to the hosting ThreadDetailActivity on the thread pool, so the view's
 * context must be that activity.
 */
package com.pelvonia.amino.star.article.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.view.ImageScaleView;
import com.ixvivo.starstar.R;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.util.List;

public class BigPictureBrowser extends FrameLayout implements ViewPager.OnPageChangeListener {

    @BindView(R.id.browser_viewpager)
    PreviewViewPager viewPager;
    @BindView(R.id.tv_browser_indicator)
    TextView textView;
    private BrowserAdapter adapter;
    /**
     * Set only by the four-argument showImage; the three-argument overload reuses whatever value
     * is stored, which is null until the first one runs.
     */
    private String compressUrls;

    public BigPictureBrowser(Context context) {
        this(context, null);
    }

    public BigPictureBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout, and binding fills viewPager and
        // textView; init must come after it because it uses viewPager.
        ButterKnife.bind(this, inflate(context, R.layout.view_picture_browser, this));
        init();
    }

    private void init() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast throws unless the context is a ThreadDetailActivity; the call runs on a
                // pool thread rather than the main thread.
                ThreadPoolManager.submit(() -> ((ThreadDetailActivity) getContext()).scrollFullScreenBigPicTrack(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showImage(List<ImageBean> imageBeanList, int position, int source, String compressUrls) {
        this.compressUrls = compressUrls;
        showImage(imageBeanList, position, source);
    }

    public void showImage(List<ImageBean> imageBeanList, int position, int source) {
        // A null or empty list leaves the current adapter, page and indicator unchanged.
        if (imageBeanList != null && imageBeanList.size() != 0) {
            // Each call replaces the adapter and registers this view again as a page listener.
            adapter = new BrowserAdapter();
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            adapter.setData(getContext(), imageBeanList, compressUrls, source);
            // A page tap hides the browser only when it is visible; setVisibility(GONE) then also
            // releases the adapter.
            adapter.setOnViewClickListener(view -> {
                if (handleBackPressed())
                    setVisibility(GONE);
            });
            // position is zero-based and should be below the list size; the indicator is set
            // directly because no page change may fire when the page is already current.
            viewPager.setCurrentItem(position);
            setIndicator(position);
        }
    }


    /**
     * Only reports visibility and changes nothing; callers use true to mean a back press should
     * close the browser.
     */
    public boolean handleBackPressed() {
        return getVisibility() == VISIBLE;
    }

    public void setOnClickShareListener(ImageScaleView.OnClickShareListener onClickShareListener) {
        if (adapter != null)
            adapter.setOnClickShareListener(onClickShareListener);
    }


    /**
     * Acts on the view the adapter recorded in setPrimaryItem, which is the page currently shown.
     */
    public void saveImage(String fileName) {
        if (adapter != null) {
            adapter.getCurrentView().saveImageToGallery(fileName);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE releases page views; INVISIBLE keeps them.
        if (visibility == GONE) {
            if (adapter != null) {
                adapter.release();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setIndicator(int position) {
        // Evaluated left to right, so position + 1 is added as a number first: position 0 of 5
        // images gives "1/5".
        String text = position + 1 + "/" + adapter.getCount();
        textView.setText(text);
    }

    /**
     * Recycles the page views without changing visibility.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
    }
}
