/*
 * A three-column grid of gallery media where the user picks items and hands them back either as an
 * activity result or as an EventBus event, chosen by an intent extra. onCreate reads the extras,
 * builds the grid, adapter and spacing decoration, then starts GalleryMediaLoader, whose reported
 * items reach the grid through onItemLoaded. Tapping an item puts the whole list in the
 * GalleryMediaManager singleton and opens another screen with request code 200; its result either
 * syncs the selection back (100) or completes the pick (101), as the complete button also does.
 * finish releases the loader, shared list, adapter and subscriptions.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.util2.DensityUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.gallery.GalleryMediaLoader;
import app.gallery.GalleryMediaManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GalleryActivity extends CyvoZoBaseActivity implements View.OnClickListener, GalleryAdapter.OnItemClickListener, GalleryMediaLoader.OnItemLoadedListener {

    private static final String TAG = "GalleryActivity";

    public TextView cancelText;
    public TextView completeText;
    public RecyclerView recyclerView;

    public SafeGridLayoutManager layoutManager;
    public GalleryAdapter adapter;
    public List<GalleryMediaItem> mediaItems = new ArrayList<>();
    public GalleryMediaLoader mediaLoader;
    /**
     * Read from the select_image_num extra; it sets the adapter's selected count and is sent as
     * param.position to the screen opened by onItemClick.
     */
    public int selectImageNum = 0;

    /**
     * Holds every Rx subscription started here so finish and onDestroy can drop pending work by
     * clearing it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public boolean showVideo = true;

    /**
     * When true, results go out as a GallerySelectEvent on EventBus instead of through setResult.
     */
    public boolean useEvent = false;
    public int eventToken = 0;

    public static class GallerySelectEvent{

        public GallerySelectEvent(List<GalleryMediaItem> mItems, int t){

        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        initView();


        Intent intent = getIntent();
        if (intent != null) {
            selectImageNum = intent.getIntExtra("select_image_num", 0);
            showVideo = intent.getBooleanExtra("extra.show.video", true);
            useEvent = intent.getBooleanExtra("extra.use.event",false);
            eventToken = intent.getIntExtra("extra.token",0);
        }

        layoutManager = new SafeGridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        adapter = new GalleryAdapter(this);
        adapter.setSelectedCount(selectImageNum);
        adapter.setDataList(mediaItems);
        // Without an item animator, inserts from addMediaItem and notifyDataSetChanged show at
        // once.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GalleryActivity.Decoration(adapter, this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        mediaLoader = new GalleryMediaLoader();
        mediaLoader.setListener(this);

        // Sets the enter transition for this activity; exitAnimation sets the one used on leaving.
        overridePendingTransition(R.anim.b7, R.anim.ae);

        loadMedia();

    }

    public final Observable<List<GalleryMediaItem>> emptyMediaList(){
        return Observable.empty();
    }

    public final void loadMedia(){
        subscriptions.add(loadSelectedMedia().subscribe());

        if (showVideo) {
            subscriptions.add(emptyMediaList().subscribe());
        }
    }

    /**
     * observeOn moves the flatMap onto an io thread, so loadImages runs off the main thread;
     * loadMedia's empty subscribe drops the returned list, and the grid fills only through
     * onItemLoaded.
     */
    public final Observable<List<GalleryMediaItem>> loadSelectedMedia(){
        return Observable
                .just(mediaLoader)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<GalleryMediaLoader, Observable<List<GalleryMediaItem>>>() {
                    @Override
                    public Observable<List<GalleryMediaItem>> call(GalleryMediaLoader galleryMediaLoader) {
                        return Observable.just(galleryMediaLoader.loadImages());
                    }
                });
    }


    public void exitAnimation(){
        int animA = R.anim.ae;
        int animB = R.anim.b8;
        overridePendingTransition(animA, animB);
    }

    @Override
    public void onItemClick(int position, GalleryMediaItem video) {

        // Ignores taps that arrive with no item or before the adapter exists.
        if (video == null || adapter == null) {
            return;
        }
        CommonShowParam param = new CommonShowParam();// 新开一个
        param.title = "from_choice";
        // The tapped position travels as param.type and the launch count as param.position; the
        // list goes to GalleryMediaManager so onActivityResult can read it back from there.
        param.type = position;
        param.position = selectImageNum;
        GalleryMediaManager.getInstance().setMediaItems(adapter.getDataList());
        param.selectedItems = adapter.getSelectedItems();

        DMGT.openCommonShow(this, param, 200);

    }

    @Override
    public void finish() {
        // Cleanup happens in finish, before the activity is gone; adapter.release and
        // subscriptions.clear run again in onDestroy, so both are called twice on a normal close.
        if (mediaLoader != null){
            mediaLoader.cancel();
        }
        GalleryMediaManager.getInstance().clear();
        if (adapter != null){
            adapter.release();
        }
        if (subscriptions != null){
            subscriptions.clear();
        }
        super.finish();
        // overridePendingTransition only affects the transition just requested, so it has to
        // follow super.finish.
        exitAnimation();
    }

    /**
     * Spaces the grid cells; pos % 3 is the column only because the layout manager in onCreate has
     * 3 spans.
     */
    public static class Decoration extends RecyclerView.ItemDecoration {

        public GalleryAdapter adapter;
        public int halfDividerPx;

        public Decoration(GalleryAdapter adapter, Context context){
            super();
            halfDividerPx = DensityUtils.dp2px(context, 0.5f);

            this.adapter = adapter;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (adapter == null) {
                return;
            }

            int pos = parent.getChildAdapterPosition(view);
            // Positions outside the adapter's range, such as NO_POSITION (-1) for a view being
            // removed, leave the offsets unchanged.
            if (pos >= 0 && pos < adapter.getItemCount()) {

                // With halfDividerPx 1, column 0 gets right 2, column 1 gets 1 on both sides and
                // column 2 gets left 2, so each gap between columns is 3 px, the outer sides are
                // 0, and rows sit 4 px apart from the 2 px top and bottom.
                switch (pos % 3) {
                    case 0:
                        outRect.left = 0;
                        outRect.right = halfDividerPx * 2;
                        break;
                    case 1:
                        outRect.right = outRect.left = halfDividerPx;
                        break;
                    case 2:
                        outRect.left = halfDividerPx * 2;
                        outRect.right = 0;
                        break;
                }

                outRect.top = halfDividerPx * 2;
                outRect.bottom = halfDividerPx * 2;

            }
        }
    }

    @Override
    public void onItemLoaded(GalleryMediaItem item) {
        addMediaItem(item,-1);
        IKLog.i(TAG, "onImageFind = " + item.picUrl + " Date = " + item.date);
    }

    public final void initView() {
        cancelText = findViewById(R.id.tv_cancel);
        completeText = findViewById(R.id.tv_complete);
        recyclerView = findViewById(R.id.recycle_view);

        cancelText.setOnClickListener(this);
        completeText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code used by onItemClick.
        if (requestCode == 200) {
            // 100 returns the selection made on the opened screen; 101 below ends the pick.
            if (resultCode == 100) {
                if (data == null) {
                    return;
                }
                CommonShowParam p = data.getParcelableExtra("select_data");
                if (p == null) {
                    return;
                }
                final List<GalleryMediaItem> selectedItems = p.selectedItems;
                if (selectedItems == null) {
                    return;
                }
                // Picks the source for the refreshed grid: the list held by GalleryMediaManager if
                // it has items, otherwise the local mediaItems re-marked against the returned
                // selection.
                final List<GalleryMediaItem> mediaData = GalleryMediaManager.getInstance().getMediaItems(false);
                if (ListUtils.isEmpty(mediaData)) {
                    // Re-marking runs on a computation thread, then the adapter update hops back
                    // to the main thread; an empty list yields null, which the doOnNext step
                    // ignores.
                    Observable<List<GalleryMediaItem>> ob = Observable.just(mediaItems)
                            .observeOn(Schedulers.computation())
                            .map(new Func1<List<GalleryMediaItem>, List<GalleryMediaItem>>() {
                                @Override
                                public List<GalleryMediaItem> call(List<GalleryMediaItem> item) {
                                    // 已选中数据需要和列表的数据保持一致，重新设定isSelected的标识
                                    if (ListUtils.isEmpty(item)) {
                                        return null;
                                    }
                                    for (GalleryMediaItem i : item) {
                                        if (i == null) {
                                            continue;
                                        }

                                        // Membership uses contains, so it depends on
                                        // GalleryMediaItem's equals.
                                        i.isSelected = selectedItems.contains(i);
                                    }
                                    return item;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<List<GalleryMediaItem>>() {
                                @Override
                                public void call(List<GalleryMediaItem> item) {
                                    if (ListUtils.isEmpty(item)) {
                                        return;
                                    }
                                    adapter.setSelectedItems(selectedItems);
                                    updateCompleteButton(selectedItems.size());
                                    mediaItems = item;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    Subscription subscription = ob.subscribe(new DefaultSubscriber<List<GalleryMediaItem>>("GalleryActivity-->onActivityResult"));
                    subscriptions.add(subscription);
                } else {
                    // The shared list's contents replace the local list in place before it goes
                    // back to the adapter.
                    mediaItems.clear();
                    mediaItems.addAll(mediaData);
                    adapter.setSelectedItems(selectedItems);
                    adapter.setDataList(mediaItems);
                    updateCompleteButton(selectedItems.size());
                    adapter.notifyDataSetChanged();
                    // This return, like the early ones for missing data, skips the
                    // super.onActivityResult call at the end.
                    return;
                }
            } else if (resultCode == 101) {
                // 101 completes the pick: the selection goes out as an event, or the same result
                // code and data are passed on to the caller, then the activity finishes.
                if (useEvent){
                    CommonShowParam p = data.getParcelableExtra("select_data");
                    if (p == null){
                        return;
                    }
                    final List<GalleryMediaItem> selectedItems = p.selectedItems;
                    if (selectedItems == null) {
                        return;
                    }

                    EventBus.getDefault().post(new GallerySelectEvent(selectedItems,eventToken));
                }else {
                    setResult(resultCode, data);
                }
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onClick(View v) {
        // Taps inside ClickUtils' fast-click window are ignored.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // Same delivery as result code 101 from the opened screen, but built from the
                // adapter's current selection.
                if (useEvent){
                    EventBus.getDefault().post(new GallerySelectEvent(adapter.getSelectedItems(),eventToken));
                }else {
                    Intent intent = new Intent();
                    CommonShowParam sp = new CommonShowParam();
                    sp.selectedItems = adapter.getSelectedItems();
                    intent.putExtra("select_data", sp);
                    setResult(101, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 改变完成button的状态
     */
    @Override
    public void updateCompleteButton(int selectImageNum){
        if (selectImageNum <= 0){
            completeText.setText(AppContext.getString(R.string.od));
            completeText.setEnabled(false);
        }else {
            completeText.setText(AppContext.formatString(R.string.ow,selectImageNum));
            completeText.setEnabled(true);
        }
    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * Adds one item to the adapter on the main thread, at the end for position -1 or at the given
     * index, and mirrors the insert in the shared manager list only when that list is non-empty,
     * and for an index only when the list already has more than position entries; e.g. a 5-item
     * list takes position 4 but not 5.
     */
    public final void addMediaItem(final GalleryMediaItem item, final int position){
        if (item == null) {
            return;
        }
        Observable<?> ob = Observable.just(item)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<GalleryMediaItem>() {
                    @Override
                    public void call(GalleryMediaItem item) {
                        if (position == -1){
                            adapter.insertData(item, adapter.getDataList().size());
                            if (!ListUtils.isEmpty(GalleryMediaManager.getInstance().getMediaItems(false))) {
                                GalleryMediaManager.getInstance().getMediaItems(false).add(item);
                            }
                        }else {
                            adapter.insertData(item, position);
                            List<GalleryMediaItem> list = GalleryMediaManager.getInstance().getMediaItems(false);
                            if ((!ListUtils.isEmpty(list)) && list.size() > position){
                                list.add(position,item);
                            }
                        }
                    }
                });

        // Registered in subscriptions so clearing it in finish or onDestroy drops an insert not
        // yet run.
        Subscription subscription = ob.subscribe(new DefaultSubscriber<Object>("GalleryActivity-->addData"));
        subscriptions.add(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
