/*
 * A list of AccoModel items driven by an AccoListPresenter. markRefreshed asks the presenter for
 * the first page, the presenter calls back into setData or appendData, and stopping the scroll at
 * the last item asks for the next page. Three MessageDispatcher listeners, on codes 3007, 3008 and
 * 3012, each just call notifyDataSetChanged on the adapter. They are registered in the
 * constructor, registered again on attach and removed on detach.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioAccoSearchCell;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import app.acco.list.AccoListPresenter;
import app.acco.view.AccoListView;
import app.list.adapter.ReflectCellAdapter;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;

import java.util.List;

public class AudioAccoRecListView extends CyvoZoBaseView implements AccoListView<AccoModel>, AbsListView.OnScrollListener {

    public AccoListPresenter presenter;
    public ListView listView;
    public TextView emptyView;

    public ReflectCellAdapter<AccoModel> adapter;

    /**
     * The listeners are kept in fields so that unregisterHandlers can pass the same instances that
     * were registered.
     */
    public MessageListener refreshHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            onRefresh2();
        }
    };

    public MessageListener updateHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            onListChanged();
        }
    };

    public MessageListener changeHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            onAdapterChanged();
        }
    };

    public AudioAccoRecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioAccoRecListView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setContentView(R.layout.bt);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("\u6682\u65e0\u6b4c\u66f2");
        // The adapter builds its rows from the class returned by getCellClass, which is
        // AudioAccoSearchCell here.
        adapter = new ReflectCellAdapter<>(getCellClass());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The presenter is created after the adapter, because its callbacks (setData, appendData)
        // write into the adapter.
        presenter = new AccoListPresenter(this);

        // Registered from the constructor, re-registered in onAttachedToWindow and removed in onDetachedFromWindow.
        registerHandlers();
    }

    public void onAdapterChanged() {

        this.adapter.notifyDataSetChanged();
    }

    public void onListChanged() {
        this.adapter.notifyDataSetChanged();
    }


    public void onRefresh2() {

        this.adapter.notifyDataSetChanged();
    }

    public final void loadMore() {

        this.presenter.loadMore();
    }

    public void loadFirstPage() {

        this.presenter.refresh();
    }

    /**
     * All three codes lead to the same adapter refresh, through different listener objects.
     */
    public final void registerHandlers() {

        MessageDispatcher.getInstance().register(3007, this.updateHandler);

        MessageDispatcher.getInstance().register(3008, this.changeHandler);

        MessageDispatcher.getInstance().register(3012, this.refreshHandler);
    }

    public final void unregisterHandlers() {

        MessageDispatcher.getInstance().unregister(3007, this.updateHandler);

        MessageDispatcher.getInstance().unregister(3008, this.changeHandler);

        MessageDispatcher.getInstance().unregister(3012, this.refreshHandler);
    }


    @Override
    public void setData(List<AccoModel> data) {

        this.adapter.setData(data);
        // The empty view is updated only here; appendData leaves its visibility unchanged.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(List<AccoModel> data) {
        this.adapter.append(data);
    }


    public Class<?> getCellClass() {
        return AudioAccoSearchCell.class;
    }

    public int getEmptyTipResId() {
        return R.string.a8;
    }

    @Override
    public void markRefreshed() {
        // Each refresh mark reloads the first page through the presenter.
        super.markRefreshed();
        loadFirstPage();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering before registering means each listener is added only once here, even
        // though the constructor already registered it.
        unregisterHandlers();
        registerHandlers();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all three listeners so that dispatcher messages no longer reach a detached view.
        unregisterHandlers();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // More is requested only when scrolling has stopped and the last item is visible, e.g.
        // with 20 items, when the last visible position is 19.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            this.loadMore();
        }
    }

    /**
     * Only scroll-state changes matter, so this per-frame callback is left empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
