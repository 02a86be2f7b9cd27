/*
 * A full-screen pager for gallery images and videos inside CommonShowActivity, run in a mode named
 * by the from string: "from_choice" for picking items, "from_create" and "from_feed" for browsing.
 * init must follow initView; it loads the items and start page from a CommonShowParam and, when
 * picking, the items already chosen. Page changes update currentIndex, the counters and the
 * activity's selection bar. toggleSelected keeps each item's isSelected flag in step with
 * selectedItems. The finish methods hand back a CommonShowParam under "select_data" with result
 * 100 or 101.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.business.room.ui.activity.CommonShowActivity;
import com.quavatro.cyvozo.business.room.ui.adapter.CommonImageShowAdapter;
import com.quavatro.cyvozo.business.room.ui.adapter.ImageBannerBasePagerAdapter;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.user.account.ui.view.UserInkeViewPager;
import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import app.room.ui.callback.PanelControl;
import app.context.util.ContextUtil;
import app.user.home.view.ToastHelper;
import app.gallery.GalleryMediaManager;
import app.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CommonImageShowView extends CustomBaseViewRelative implements ImageBannerBasePagerAdapter.ItemClickListener, ViewPager.OnPageChangeListener, PanelControl {
    public TextView indexText;

    public TextView bottomIndexText;

    public UserInkeViewPager viewPager;

    public CommonImageShowAdapter adapter;

    public CommonShowActivity activity;

    /**
     * Position reported by the pager; reduced modulo the item count wherever an item or a counter
     * is needed.
     */
    public int currentIndex = 0;

    /**
     * In picking mode, the count carried in param.position; toggleSelected adds it to the picks
     * here when checking the limit of 9.
     */
    public int initialCount = 0;

    /**
     * Mode taken from param.title in init; setLoading, finishWithAll and the counters branch on
     * it.
     */
    public String from;

    /**
     * Items picked on this screen, in pick order; that order gives the number shown on the bottom
     * bar.
     */
    public ArrayList<GalleryMediaItem> selectedItems = new ArrayList<>();

    public CommonImageShowView(Context context) {
        super(context);
    }

    public CommonImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.d_;
    }

    @Override
    public void setLoading(boolean isVisible) {
        // In feed mode any call closes the screen instead of toggling the panels.
        if (from.equals("from_feed")) {
            activity.finish();
            return;
        }
        activity.setBottomVisible(isVisible);
        if (isVisible) {
            if (from.equals("from_choice")) {
                indexText.setVisibility(GONE);
            } else {
                indexText.setVisibility(VISIBLE);
            }
        } else {
            indexText.setVisibility(GONE);
        }

    }

    /**
     * Wraps currentIndex by item count, as the counters do.
     */
    public GalleryMediaItem getItem() {
        // An empty item list would make the modulo divide by zero, which is why updateBottomBar
        // returns early when there are no items.
        return adapter.getItems().get(currentIndex % adapter.getItems().size());
    }

    public String getUrl() {
        return null;
    }

    @Override
    public void show() {
        activity.showMoreMenu();
    }

    @Override
    public void hide() {
        activity.finish();
    }

    @Override
    public void onItemClick(View view, int pos) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Counters are 1-based: with 5 items and position 7, 7 % 5 = 2 and the text reads "3/5".
        indexText.setText(currentIndex % adapter.getItems().size() + 1 + "/" + adapter.getItems().size());
        bottomIndexText.setText(currentIndex % adapter.getItems().size() + 1 + "/" + adapter.getItems().size());
        updateBottomBar();
    }

    @Override
    public void initView() {
        indexText = (TextView) findViewById(R.id.image_index);
        bottomIndexText = (TextView) findViewById(R.id.image_index_bottom);
        viewPager = (UserInkeViewPager) findViewById(R.id.view_pager);
        adapter = new CommonImageShowAdapter(getContext(), AppContext.getDisplayMetrics().widthPixels, AppContext.getDisplayMetrics().heightPixels);
        adapter.setOnItemClickListener(this);
        adapter.setActionListener(this);
        viewPager.setImageCallbak(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // On API 23 and later the top counter is moved below the status bar by adding the bar's
        // height to its top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout.LayoutParams indexTextParams = (RelativeLayout.LayoutParams) indexText.getLayoutParams();
            indexTextParams.topMargin += ContextUtil.getStatusBarHeight(AppContext.getAppContext());
            indexText.setLayoutParams(indexTextParams);
        }
    }

    public void finishWithAll() {
        Intent intent = new Intent();
        CommonShowParam param = new CommonShowParam();
        // Create mode returns every remaining item, other modes only the picked ones;
        // deleteCurrent also uses result code 100.
        if (from.equals("from_create")) {
            param.selectedItems = adapter.getItems();
        } else {
            param.selectedItems = selectedItems;
        }
        intent.putExtra("select_data", param);
        activity.setResult(100, intent);
        activity.finish();
    }

    public void finishWithSelected() {
        Intent intent = new Intent();
        CommonShowParam param = new CommonShowParam();
        // Type 2 is the video case, as in updateBottomBar. With nothing picked, here or through
        // initialCount, the current video alone is returned unless its durationLimit flag is set;
        // in that case a toast is shown and the screen stays open.
        if (getItem().type == 2) {
            if (selectedItems.size() == 0 && initialCount == 0) {
                GalleryMediaItem item = getItem();
                if (item != null && item.durationLimit) {
                    ToastHelper.showPlain(AppContext.getString(R.string.oy));
                    return;
                }
                ArrayList<GalleryMediaItem> list = new ArrayList<>();
                list.add(getItem());
                param.selectedItems = list;
            } else {
                param.selectedItems = selectedItems;
            }

        } else {
            // For other types, having nothing picked leaves the screen open with no result.
            if (selectedItems.size() == 0) {
                return;
            }
            param.selectedItems = selectedItems;
        }
        intent.putExtra("select_data", param);
        // 101 marks a confirmed selection, unlike the 100 used by finishWithAll and deleteCurrent.
        activity.setResult(101, intent);
        activity.finish();
    }

    public final void updateBottomBar() {
        if (adapter.getItems().size() == 0) {
            return;
        }
        boolean isVideo = getItem().type == 2;
        if (selectedItems.size() == 0) {
            activity.updateSelection(isVideo, getItem().isSelected, 0, selectedItems.size());
        } else {
            // indexOf + 1 gives the current item's pick number; with picks [A, B] and B shown the
            // bar gets 2, and an unpicked item gives -1 + 1 = 0.
            activity.updateSelection(isVideo, getItem().isSelected, selectedItems.indexOf(getItem()) + 1, selectedItems.size());
        }
    }

    public void init(CommonShowActivity activity, CommonShowParam param) {
        this.activity = activity;
        this.from = param.title;
        // Both counters start hidden; only create mode shows the top one and only feed mode the
        // bottom one, so picking mode shows neither.
        indexText.setVisibility(View.GONE);
        bottomIndexText.setVisibility(View.GONE);
        // Picking mode loads the whole gallery instead of param.mediaItems; in every mode
        // param.type is the start page.
        if (param.title.equals("from_choice")) {
            initialCount = param.position;
            adapter.setItems(GalleryMediaManager.getInstance().getMediaItems(false));
            viewPager.setCurrentItem(param.type);
            selectedItems.addAll(param.selectedItems);
            updateBottomBar();
        } else {
            adapter.setItems(param.mediaItems);
            viewPager.setCurrentItem(param.type);
            indexText.setText(param.type + 1 + "/" + adapter.getItems().size());
            bottomIndexText.setText(param.type + 1 + "/" + adapter.getItems().size());


            if (param.title.equals("from_create")) {
                indexText.setVisibility(View.VISIBLE);
            }
            if (param.title.equals("from_feed")) {
                bottomIndexText.setVisibility(View.VISIBLE);
            }

        }
    }

    public void deleteCurrent() {
        List<GalleryMediaItem> list = new ArrayList<>();
        list.addAll(adapter.getItems());
        // Works on a copy so the adapter receives a new list; pos is the wrapped index of the
        // shown item.
        int pos = currentIndex % (adapter.getItems().size());
        // Deleting the only item closes the screen with result 100 and the picked items.
        if (list.size() == 1) {
            list.remove(pos);
            Intent intent = new Intent();
            CommonShowParam param = new CommonShowParam();
            param.selectedItems = selectedItems;
            intent.putExtra("select_data", param);
            activity.setResult(100, intent);
            activity.finish();
        } else {
            list.remove(pos);
            adapter.setItems(list);
            // Moves to the previous page. At index 0 the counters are set by hand, since the pager
            // may not report a selection when the index does not change.
            if (pos != 0) {
                viewPager.setCurrentItem(pos - 1);
            } else {
                viewPager.setCurrentItem(0);
                indexText.setText(1 + "/" + adapter.getItems().size());
                bottomIndexText.setText(1 + "/" + adapter.getItems().size());
            }
        }
    }

    /**
     * Only adds: each flagged item missing from selectedItems is appended once, and removal is
     * left to toggleSelected.
     */
    public final void syncSelected() {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            GalleryMediaItem item = adapter.getItems().get(i);
            if (item.isSelected && !selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        }
    }


    public void toggleSelected() {
        if (getItem().isSelected) {
            selectedItems.remove(getItem());
        } else {
            // The limit of 9 counts this screen's picks and also initialCount plus those picks;
            // with initialCount 4 and 5 picks, 4 + 5 = 9 blocks another pick with a toast.
            // Unselecting is never blocked.
            if (selectedItems.size() == 9 || initialCount + selectedItems.size() == 9) {
                ToastHelper.showPlain("最多选择9张图片");
                return;
            }
        }
        // The flag flips after the list change, so syncSelected then appends a newly selected
        // current item at the end.
        getItem().isSelected = !getItem().isSelected;
        syncSelected();
        updateBottomBar();
    }
}
