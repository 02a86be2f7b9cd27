/*
 * Adds a loading overlay to a caller's container and switches it between hidden, progress and
 * retry states. The constructor inflates the overlay, which starts hidden. showLoading shows the
 * progress bar, showRetry shows an image and message whose tap calls retry, and hideAll hides
 * everything. retry either calls the refresh listener or, when it must wait for the network and
 * the network is still down, redraws the error half a second later. Most methods return early when
 * the overlay was not found, so a failed inflation turns them into no-ops.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.network.Network;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.GlobalContext;

public class LoadingManager {

    private Context context;

    private View loading_container;

    private View loading_progressbar;

    private View loading_nocontent;

    private TextView txt_loading;

    private ImageView img_nocontent;

    private TextView txt_nocontent;

    /**
     * Called on retry. CyvoZoBaseView supplies either its own listener, which forwards to
     * refresh(), or one passed in by the page.
     */
    private CyvoZoBaseView.OnRefreshListener listener;
    
    public LoadingManager(Context context, ViewGroup container,
                          CyvoZoBaseView.OnRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        initView(container);
    }

    public LoadingManager(Context context, ViewGroup container,
                          CyvoZoBaseView.OnRefreshListener listener, int marginTop) {
        this.context = context;
        this.listener = listener;
        
        initView(container);
        // Inflation failed, so there is no overlay to offset.
        if (loading_container == null)return;
        
        // The container's layout params must be MarginLayoutParams for this cast to work.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loading_container.getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
        loading_container.setLayoutParams(params);
    }

    public void setMarginTop(int marginTop) {
        if (loading_container == null) return;
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loading_container.getLayoutParams();
        params.setMargins(0, marginTop, 0, 0);
        loading_container.setLayoutParams(params);
    }

    private void initView(ViewGroup container) {

        try {
            // With attachToRoot true, inflate returns the container itself, so the lookups below
            // search the whole container.
            View view = LayoutInflater.from(context).inflate(R.layout.loading_manager, container, true);
            // loading
            loading_container = view.findViewById(R.id.loading_container);
            // The overlay stays hidden until a show method runs.
            loading_container.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading_container, View.GONE);
            loading_progressbar = view.findViewById(R.id.loading_progressbar);
            txt_loading = (TextView) loading_container.findViewById(R.id.txt_loading);
            txt_loading.setVisibility(View.GONE);
            // nocontent
            loading_nocontent = view.findViewById(R.id.loading_nocontent);
            img_nocontent = (ImageView) view.findViewById(R.id.img_nocontent);
            txt_nocontent = (TextView) view.findViewById(R.id.txt_nocontent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置背景颜色
     * @param color  颜色
     */
    public void setBackgroundColor(int color) {
        if(loading_container == null) return;
        loading_container.setBackgroundColor(color);
    }

    public void setLoadingText(String text) {
        txt_loading.setText(text);
    }
    
    public void showRetryAfterNetRequestFail() {
        // With a network, the request simply came back empty, so a plain retry is offered. Without
        // one, the retry waits for the network.
        if (Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
            showRetry(R.drawable.empty_no_data, GlobalContext.getString(R.string.response_no_content), false);
        } else {
            showRetry(R.drawable.empty_no_data, GlobalContext.getString(R.string.network_error), true);
        }
    }


    /**
     * 显示失败信息
     */
    public void showRetry(int imgResId, String nocontent) {
        showRetry(imgResId, nocontent, false);
    }

    /**
     * Shows the message with the progress bar hidden. Each call installs a new tap listener on the
     * image, so the flag from the latest call decides how a tap retries.
     */
    public void showRetry(int imgResId, String nocontent, final boolean delayRetryUtilNetWorkOk) {
        if (loading_container == null) return;

        loading_container.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loading_container, View.VISIBLE);
        loading_nocontent.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loading_nocontent, View.VISIBLE);
        loading_progressbar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_progressbar, View.GONE);
        img_nocontent.setImageResource(imgResId);
        txt_nocontent.setText(nocontent);
        img_nocontent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                retry(delayRetryUtilNetWorkOk);
            }
        });
    }

    /**
     * 隐藏
     */
    public void hideAll() {
        if (loading_container == null) return;
        loading_container.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_container, View.GONE);
        loading_nocontent.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_nocontent, View.GONE);
        loading_progressbar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_progressbar, View.GONE);
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        if(loading_container != null) {
            loading_container.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loading_container, View.VISIBLE);
        }
        if(loading_progressbar != null) {
            loading_progressbar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loading_progressbar, View.VISIBLE);
        }
        if(loading_nocontent != null) {
            loading_nocontent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading_nocontent, View.GONE);
        }
    }

    public void stopLoading(){
        loading_container.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_container, View.GONE);
    }

    private void retry(boolean delayRetryUtilNetWorkOk) {
        if (delayRetryUtilNetWorkOk) {
            if (Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                listener.onRefresh();
            } else {
                // Still offline, so no refresh happens. After 500 ms on the main thread,
                // showRetryAfterNetRequestFail checks the network again and redraws the matching
                // message, leaving the next tap to retry.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
}
