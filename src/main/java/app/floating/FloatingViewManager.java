/*
 * Holds process-wide floating-view state in a lazily created singleton: whether the view is
 * visible and whether the user exited it. getOrCreateView reuses the view held by
 * FloatingWindowManager, or creates and registers a new one. On every call it then binds the
 * view's live data and marks a callback as pending.
 */
package app.floating;

import com.quavatro.cyvozo.view.FloatingView;

import app.base.AppContext;
import app.floating2.FloatingWindowManager;

public class FloatingViewManager
{
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public volatile static FloatingViewManager instance;
    public boolean visible = false;
    public boolean exitByUser = false;

    public static FloatingViewManager getInstance()
    {
        if (instance == null)
        {
            synchronized (FloatingViewManager.class)
            {
                if (instance == null)
                {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    // 获取浮窗
    public FloatingView getOrCreateView()
    {
        FloatingView floatingView = null;
        // The view's only owner is FloatingWindowManager; this class does not keep its own
        // reference.
        if (FloatingWindowManager.getInstance().getView() == null)
        {
            floatingView = new FloatingView(AppContext.getApplication().getApplicationContext());
            FloatingWindowManager.getInstance().setFloatingView(floatingView);
        }
        else
        {
            // The cast assumes the stored view is a FloatingView; any other type throws
            // ClassCastException.
            floatingView = (FloatingView) FloatingWindowManager.getInstance().getView();
        }
        // This also runs for reused views, so every call binds again.
        floatingView.bindLiveData();

        FloatingWindowManager.getInstance().setCallbackPending(true);

        return floatingView;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isExitByUser()
    {
        return this.exitByUser;
    }

    public void setExitByUser(boolean exitByUser)
    {
        this.exitByUser = exitByUser;
    }
}
