/*
 * Inflates a loading layout into a given container and switches it between a progress state, a
 * no-content/retry state and hidden. showLoading and hideAll flip visibilities. showRetry shows an
 * image and a text, and clicking the image calls retry. retry either calls the OnRefreshListener
 * at once or, while there is no network, redraws the retry state after 500 ms instead. Each
 * visibility change is also reported to VdsAgent.
 */
package com.quavatro.cyvozo.base.ui.suit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;

public class LoadingManager {

    /**
     * 加载提示
     */
    private View loading_container;

    private View loading_progressbar;
    private TextView txt_loading;

    /**
     * 无内容
     */
    private View loading_nocontent;
    private ImageView img_nocontent;
    private TextView txt_nocontent;

    private OnRefreshListener listener;
    private Context context;

    public LoadingManager(Context ctx, ViewGroup container,
                          OnRefreshListener listener) {
        // If initView fails its exception is swallowed and the views stay null; most methods check
        // loading_container before using it.
        this.context = ctx;
        this.listener = listener;

        initView(container);
    }

    public LoadingManager(Context ctx, ViewGroup container,
                          OnRefreshListener listener, int marginTop) {
        this.context = ctx;
        this.listener = listener;

        initView(container);
        if (loading_container == null) {
            return;
        }
        // The cast needs the container's layout params to be MarginLayoutParams; setMargins also
        // sets left, right and bottom to 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loading_container
                .getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
        loading_container.setLayoutParams(params);
    }

    public void setMarginTop(int marginTop) {
        if (loading_container == null) {
            return;
        }
        // The cast throws unless loading_container's parent gives it RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loading_container
                .getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
        loading_container.setLayoutParams(params);
    }

    private void initView(ViewGroup container) {
        try {
            // With a root and attachToRoot true, inflate returns container itself. The lookups
            // below therefore search the whole container and take the first view with each id.
            View v = LayoutInflater.from(context).inflate(R.layout.loading,
                    container, true);

            loading_container = v.findViewById(R.id.loading_container);
            // The overlay starts hidden, and so does the loading text.
            loading_container.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading_container, View.GONE);
            loading_progressbar = v.findViewById(R.id.loading_progressbar);
            txt_loading = (TextView) loading_container
                    .findViewById(R.id.txt_loading);
            txt_loading.setVisibility(View.GONE);

            loading_nocontent = v.findViewById(R.id.loading_nocontent);
            img_nocontent = (ImageView) v.findViewById(R.id.img_nocontent);
            txt_nocontent = (TextView) v.findViewById(R.id.txt_nocontent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置加载框的背景
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        if (loading_container == null) {
            return;
        }
        loading_container.setBackgroundColor(color);
    }

    /**
     * 设置加载提示文案
     *
     * @param text
     */
    public void setLoadingText(String text) {
        txt_loading.setText(text);
    }

    /**
     * Picks the message by connectivity. With a network it shows a no-content message whose retry
     * refreshes at once; without one it shows a network message whose retry waits for the network.
     */
    public void showRetryAfterNetRequestFail() {
        if (isNetWorkAvailable()) {
            String content = context.getResources().getString(
                    R.string.response_no_content);
            this.showRetry(R.drawable.default_video, content, false);
        } else {
            String content = context.getResources().getString(
                    R.string.network_no_avaliable);
            this.showRetry(R.drawable.default_video, content, true);
        }
    }

    public void showRetry(int imgResId, String content) {
        this.showRetry(imgResId, content, false);
    }

    public void showRetry(int imgResId, String content,
                          final boolean delayRetryUtilNetWorkOk) {
        if (loading_container == null) {
            return;
        }
        // 元素显示的控制
        loading_container.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loading_container, View.VISIBLE);
        loading_nocontent.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loading_nocontent, View.VISIBLE);
        loading_progressbar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_progressbar, View.GONE);

        // 元素属性的设置
        img_nocontent.setImageResource(imgResId);
        txt_nocontent.setText(content);
        // Each call sets a new listener that captures this call's flag, replacing any earlier one.
        img_nocontent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                retry(delayRetryUtilNetWorkOk);
            }
        });
    }

    /**
     * 执行重试
     */
    private void retry(final boolean delayRetryUtilNetWorkOk) {
        // Example: offline, tap: no refresh; after 500 ms showRetryAfterNetRequestFail runs again.
        // If the device is now online, the no-content message appears with the flag false, and the
        // next tap calls onRefresh.
        if (delayRetryUtilNetWorkOk) {
            if (this.isNetWorkAvailable()) {
                listener.onRefresh();
            } else {
                (new Handler(Looper.getMainLooper())).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                showRetryAfterNetRequestFail();
                            }
                        }, 500);
            }
        } else {
            listener.onRefresh();
        }
    }

    public void hideAll() {
        // hideAll and showRetry return early without a container, as does setMarginTop.
        if (loading_container == null) {
            return;
        }
        loading_container.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_container, View.GONE);
        loading_nocontent.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_nocontent, View.GONE);
        loading_progressbar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_progressbar, View.GONE);
    }

    /**
     * Loading
     */
    public void showLoading() {
        // Each view is checked on its own, so a partly failed initView still shows what exists.
        if (loading_container != null) {
            loading_container.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loading_container, View.VISIBLE);
        }
        if (loading_progressbar != null) {
            loading_progressbar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loading_progressbar, View.VISIBLE);
        }
        if (loading_nocontent != null) {
            loading_nocontent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading_nocontent, View.GONE);
        }
    }

    public void stopLoading() {
        // Hides the container only; the progress bar and no-content panel keep their visibility
        // for the next show.
        loading_container.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_container, View.GONE);
    }

    /**
     * 检测当的网络（WLAN、3G/2G）状态
     *
     * @return true 表示网络可用
     */
    private boolean isNetWorkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }
}
