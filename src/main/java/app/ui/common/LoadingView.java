/*
 * Inflates a loading layout into a parent view and switches it between hidden, progress, and a
 * no-content panel with icon and text. showEmptyState picks the message from the network state.
 * Tapping the icon goes through onRetry, which calls the RefreshListener, or when offline redraws
 * the empty state after 500 ms. If inflation fails, the view fields stay null, so the show and
 * hide methods check loadingContainer first.
 */
package app.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quavatro.cyvozo.common.R;
import com.pelvonia.amino.network.Network;

import app.base.AppContext;
import app.ui.swipeback.RefreshListener;

public class LoadingView {
    public Context context;

    public View loadingContainer;
    // 对应网络进度
    public View progressBar;
    public TextView loadingText;
    // 对应无数据显示内容
    public View noContentView;
    public TextView noContentText;
    public ImageView noContentImage;

    public RefreshListener refreshListener;

    public LoadingView(Context context, ViewGroup parentView, RefreshListener refreshListener) {
        this.context = context;
        this.refreshListener = refreshListener;
        init(parentView);
    }

    public final void init(ViewGroup contentRootView) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, inflate returns contentRootView itself, so the lookups below
            // search the whole parent, not only the inflated layout.
            View parentView = inflater.inflate(R.layout.loading, contentRootView, true);
            loadingContainer = parentView.findViewById(R.id.loading_container);
            // Starts hidden; only the show methods make it visible.
            loadingContainer.setVisibility(View.GONE);

            progressBar = parentView.findViewById(R.id.loading_progressbar);
            // Looked up inside loadingContainer, unlike the other views, which are looked up from
            // the parent.
            loadingText = (TextView) loadingContainer.findViewById(R.id.txt_loading);
            loadingText.setVisibility(View.GONE);

            noContentView = parentView.findViewById(R.id.loading_nocontent);
            noContentImage = (ImageView) parentView.findViewById(R.id.img_nocontent);
            noContentText = (TextView) parentView.findViewById(R.id.txt_nocontent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }
    }

    public void showLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (noContentView != null) {
            noContentView.setVisibility(View.GONE);
        }
    }

    public void showNoContent(@DrawableRes int icon, String text) {
        showNoContent(icon, text, false);
    }

    /**
     * refresh is captured for the click handler: true rechecks the network before refreshing,
     * false always calls onRefresh.
     */
    public void showNoContent(@DrawableRes int icon, String text, final boolean refresh) {
        if (loadingContainer == null) {
            return;
        }
        loadingContainer.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        noContentImage.setImageResource(icon);
        noContentText.setText(text);
        // Each call replaces the listener, so the refresh flag from the latest call is the one
        // used.
        noContentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry(refresh);
            }
        });
    }

    public void showEmptyState() {
        // Online shows the no-content message with a plain refresh on tap; offline shows the
        // network message, and tapping it rechecks the network.
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            showNoContent(R.drawable.empty_no_data, AppContext.getString(R.string.response_no_content), false);
        } else {
            showNoContent(R.drawable.empty_no_data, AppContext.getString(R.string.network_no_avaliable), true);
        }
    }

    public void hideContainer() {
        // Unlike hide, this does not check for null, so it needs init to have succeeded.
        loadingContainer.setVisibility(View.GONE);
    }

    public void hide() {
        if (loadingContainer == null) {
            return;
        }
        loadingContainer.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public final void onRetry(boolean refresh) {
        if (refresh) {
            if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
                refreshListener.onRefresh();
            } else {
                // Offline retries redraw the empty state after 500 ms on the main thread instead
                // of calling the listener; the redraw picks its message from the network state at
                // that moment.
                new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEmptyState();
                    }
                }, 500);
            }
        } else {
            refreshListener.onRefresh();
        }
    }
}
