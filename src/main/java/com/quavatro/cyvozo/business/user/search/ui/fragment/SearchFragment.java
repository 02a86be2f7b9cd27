/*
 * Shows search recommendation cards in a two-column grid and lets a long press lay a dislike layer
 * over one card. onCreate binds the presenter to this fragment and to the cards list, and the
 * presenter reports back through the PlayerCallback methods. onLoad attaches the adapter with that
 * same list on the first delivery and only notifies it afterwards. Loading starts from onResume,
 * which passes true as the first flag on the first resume and false on later ones. The dislike
 * layer is one view reused across long presses, and it is detached on pause, when a drag starts
 * and before each new long press.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;
import com.quavatro.cyvozo.business.main.recommend.view.DisLikeLayerView;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchAdapter;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;

import app.load.more.ListItem;
import app.util2.DensityUtils;
import search.ui.SearchRecommendPresenter;
import app.player.listener.PlayerCallback;
import app.ui.swipeback.RefreshListener;
import app.ui.common.LoadingView;

import java.util.ArrayList;

public class SearchFragment extends CyvoZoBaseFragment implements PlayerCallback, SearchAdapter.OnItemLongClickListener, DisLikeLayerView.OnCardItemNeedChangeListener {

    private View rootView;

    public LoadingView pageStateLayout;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private DisLikeLayerView disLikeLayerView;

    /**
     * The one list instance shared by the presenter's bindView and the adapter's setData. It stays
     * null until onCreate, so nothing may read it earlier.
     */
    private ArrayList<ListItem> cards = null;

    private SearchRecommendPresenter presenter = new SearchRecommendPresenter();

    /**
     * True only until the first onResume; it picks the first argument of loadSearch there.
     */
    private boolean firstResume = true;

    /**
     * 传递数据
     */
    @Override
    public void onLoad() {
        // The adapter is attached lazily on the first delivery, after setData hands it the cards
        // list. Later deliveries only call notifyDataSetChanged, because the same list was already
        // set.
        if (this.recyclerView.getAdapter() == null) {
            adapter.setData(cards);
            this.recyclerView.setAdapter(adapter);
        } else
            this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSeek() {
        pageStateLayout.hideContainer();
    }

    @Override
    public void onRelease() {
        this.pageStateLayout.hide();
    }

    @Override
    public void onReady() {
        // Shows the delivered data the same way onLoad does, then switches the loading view to its
        // empty state.
        this.onLoad();
        this.pageStateLayout.showEmptyState();
    }

    @Override
    public void onEnd() {

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cards must exist before the presenter is bound, because bindView receives this exact
        // instance and onLoad later gives the same one to the adapter.
        this.cards = new ArrayList<>();
        this.presenter.bindView(this, this.cards);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gz, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is null if the view was never created, hence the check. Leaving the screen ends
        // edit mode and detaches any dislike layer still shown.
        if(adapter!=null)adapter.cancelEditMode();
        this.removeDisLikeLayer();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both branches pass true as the second flag. Only the first resume passes true as the
        // first flag, so later returns to the screen reload with false, false... true.
        if (this.firstResume) {
            this.presenter.loadSearch(true, true);
            this.firstResume = false;
        } else {
            this.presenter.loadSearch(false, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Safe to use pageStateLayout here because onCreateView, and so initViews, runs before
        // onViewCreated.
        this.pageStateLayout.hideContainer();
    }

    private void initViews() {
        // Must run first, because pageStateLayout is needed by onViewCreated and by every
        // presenter callback.
        this.initRefreshLayout((ViewGroup) rootView.findViewById(R.id.container));

        // Two spans per row; resolveSpanSize lets some view types take both spans.
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return resolveSpanSize(position);
            }
        });
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new SearchItemDecoration(getContext()));
        this.adapter = new SearchAdapter(getActivity());
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchScroll();
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });
        adapter.setOnItemLongClickListener(this);
        this.disLikeLayerView = new DisLikeLayerView(getContext());
        disLikeLayerView.setOnCardItemNeedChangeListener(this);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag removes the dislike layer so it does not stay over a card that
                // is scrolling away.
                if(newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    removeDisLikeLayer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });


    }

    /**
     * Ends the adapter's edit mode only when the first visible position is 0, meaning the list is
     * at its top; any other first position returns early. The guards make it a no-op before
     * initViews has run.
     */
    public void handleTouchScroll() {
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null && this.adapter != null) {
            LinearLayoutManager layout = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            int first = layout.findFirstVisibleItemPosition();
            if (first != 0) return;
            this.adapter.cancelEditMode();
        }
    }

    /**
     * Gives ordinary cards 3dp on the left and right and 6dp below. View types 2 and 5 get no
     * offsets, matching two of the full-row types in resolveSpanSize; type 7 also fills a row but
     * keeps the spacing.
     */
    public class SearchItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;

        public SearchItemDecoration(Context context) {
            // Converted to pixels once per decoration; outRect.bottom doubles it, for example 9px
            // becomes 18px at density 3.
            this.spacing = DensityUtils.dpToPx(context, 3);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (adapter == null) return;
            int pos = parent.getChildAdapterPosition(view);
            // A view that is being removed reports RecyclerView.NO_POSITION (-1), so it gets no
            // offset.
            if (pos < 0 || pos > adapter.getItemCount()) return;
            int type = adapter.getItemViewType(pos);
            switch (type) {
                case 2:
                case 5:
                    break;
                default:
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing * 2;
            }

        }

    }

    /**
     * Types 2, 5 and 7 take both of the grid's 2 spans and so fill a row, while other types take 1
     * and sit two per row. The method returns 1 before the adapter exists.
     */
    private int resolveSpanSize(int position) {
        if (adapter == null) {
            return 1;
        }
        // 这里处理区分占满一行的类型
        int itemType = adapter.getItemViewType(position);
        switch (itemType) {
            case 2:
            case 5:
            case 7:
                return 2;
            default:
                return 1;

        }
    }

    public void initRefreshLayout(ViewGroup container) {
        // Pull-to-refresh shows loading and calls loadSearch with both flags false, unlike
        // onResume, which always passes true as the second flag.
        this.pageStateLayout = new LoadingView(container.getContext(), container, new RefreshListener() {
            @Override
            public void onRefresh() {
                pageStateLayout.showLoading();
                presenter.loadSearch(false, false);
            }
        });
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, int position) {
        // Any earlier layer is removed first, so at most one is attached at a time. A null parent
        // or a position past the end of cards returns false before the item is read.
        this.removeDisLikeLayer();
        if (parent == null || this.cards == null || position >= this.cards.size())
            return false;
        // The item's data is cast to HomeRecCard, so every item that can be long-pressed must hold
        // one.
        HomeRecCard homeRecCard = (HomeRecCard) this.cards.get(position).getData();
        if (homeRecCard == null) {
            return false;
        }
        this.disLikeLayerView.setCard(position, homeRecCard);

        // The params are sized only on the first long press, to the parent's measured size minus
        // padding. For example, a 400px-wide parent with 10px padding on each side gives a 380px
        // layer, and later presses reuse those params.
        if (disLikeLayerView.getLayoutParams() == null) {
            int width = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int height = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            disLikeLayerView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }

        parent.addView(disLikeLayerView);
        LegacyTrackers.sendRecCardPressLog("srh_result",String.valueOf(position));
        // Returning true consumes the long press, and that happens only after the layer was added
        // and the press logged.
        return true;
    }

    private void removeDisLikeLayer() {
        // The layer is removed from whichever parent holds it, since each long press may add it to
        // a different card.
        if (this.disLikeLayerView.getParent() != null)
            ((ViewGroup) (this.disLikeLayerView.getParent())).removeView(this.disLikeLayerView);
    }


}
