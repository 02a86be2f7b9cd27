package app.live.core.module.chat.refresh;

import android.view.View;

import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler of a list: a pull starts when the content sits at its top, and each
 * pull calls onRefresh.
 */
public abstract class PullRefreshHandler implements PtrHandler {

    public InkePullToRefresh pullToRefresh;
    public RefreshCallback callback;

    public PullRefreshHandler(InkePullToRefresh pullToRefresh, RefreshCallback callback) {
        this.pullToRefresh = pullToRefresh;
        this.callback = callback;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
    }

    public abstract void onRefresh(PtrFrameLayout frame);

    /**
     * Passed by the list that owns the handler.
     */
    public interface RefreshCallback {
    }
}
