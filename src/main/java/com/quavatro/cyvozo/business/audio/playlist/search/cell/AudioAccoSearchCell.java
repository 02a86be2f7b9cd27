/*
 * Shows one accompaniment search result and drives its download. bindData fills in the name and
 * singer, looks up any existing download task for the track id, attaches this cell as the task's
 * listener and maps the task status onto one of four view states. A click reuses that task or
 * creates and starts a new one. The task then reports back through the CacheStateListener
 * callbacks, and each callback ignores events whose id differs from the bound track. afterInflate
 * must run before bindData, because binding and every state method write to the views it looks up.
 */
package com.quavatro.cyvozo.business.audio.playlist.search.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.cell.NotifyPropertyChangedCell;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import app.room.model.MessageDispatcher;
import app.acco.download.AccoDownloader;
import app.acco.download.TrackFileUtils;
import app.accompany.cache.listener.CacheStateListener;
import app.accompany.cache.remote.data.AccoNetService;
import app.accompany.cache.remote.data.AccoTaskManager;
import app.list.adapter.ReflectCellAdapter;
import app.storage.AppPreferences;
import app.http.result.ApiResult;

import rx.Subscriber;

/**
 * 搜索点歌房Cell
 */

public class AudioAccoSearchCell extends CustomBaseViewRelative implements NotifyPropertyChangedCell<AccoModel>, CacheStateListener, View.OnClickListener {

    /**
     * Set only by bindData. onClick and the listener callbacks dereference its track, so they
     * depend on a prior bind with a non-null model.
     */
    public AccoModel accoModel;

    public View downloadIcon;

    public ImageView statusView;

    public TextView nameView, singerView;

    public ProgressBar loadingProgress;

    public AudioAccoSearchCell(Context context) {
        super(context);
    }


    @Override
    public void onStart(int id) {
        if (id == accoModel.track.id) {
            showReadyState();
            accoModel.createTime = System.currentTimeMillis();
            notifyAccoSelected(accoModel);
        }
    }

    @Override
    public void onFinish(int id) {
        if (id == accoModel.track.id) {
            showReadyState();
        }
    }

    @Override
    public void onProgressChanged(int id, int percent) {
        if (id == accoModel.track.id) {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                loadingProgress.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onError2(int id, int error, String message, int downLoadStatus) {
        if (id == accoModel.track.id) {
            showFailedState(message, downLoadStatus);
        }
    }

    @Override
    public void afterInflate() {
        downloadIcon = findViewById(R.id.img_download);
        statusView = (ImageView) findViewById(R.id.img_acco_status);
        nameView = (TextView) findViewById(R.id.txt_acco_name);
        singerView = (TextView) findViewById(R.id.txt_acco_singername);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progressbar);
        findViewById(R.id.divider);
        findViewById(R.id.divider_full);
        setOnClickListener(this);
    }

    public boolean canDownload() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // A model that TrackFileUtils does not accept makes the click do nothing.
        if (!TrackFileUtils.isValid(accoModel)) {
            return;
        }

        if (canDownload()) {
            AccoNetService.getInstance()
                    .getDefaultList(accoModel.track.id)
                    .subscribe(new Subscriber<ApiResult<BaseModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(ApiResult<BaseModel> model) {
                            if (model != null && model.isSuccess()) {
                                AppPreferences.getInstance().putBoolean("ACCO_MY_TAB_HAS_DATA", true);
                                AppPreferences.getInstance().apply();
                            }
                        }
                    });
        }

        // An existing task for this track id is reused, so repeated clicks do not create duplicate
        // tasks. If createTask returns null, nothing starts and no listener is attached.
        AccoDownloader task = AccoTaskManager.getInstance().getTask(accoModel.track.id);

        if (task == null) {
            task = AccoTaskManager.getInstance().createTask(accoModel);

            if (task != null) {
                setTaskListener(task);
                task.start();
            }
        } else {
            // A task that is downloading (2) or ready (3) is left alone, so clicking mid-download
            // does not restart it.
            int status = task.getStatus();

            // idle or failed: (re)start the download
            if (status == 0 || status == 4) {
                task.start();
            }
        }
    }

    /**
     * Null models are ignored. Otherwise the model is moved to the top in the task manager and
     * posted on the dispatcher with message id 3009 and the model as the payload.
     */
    public final void notifyAccoSelected(AccoModel accoModel) {
        if (accoModel == null) {
            return;
        }
        AccoTaskManager.getInstance().moveToTop(accoModel);
        MessageDispatcher.getInstance().post(3009,
                0, 0, accoModel);
    }

    @Override
    public void bindData(AccoModel model, int index) {
        if (model == null) {
            return;
        }

        accoModel = model;
        nameView.setText(accoModel.track.name);
        singerView.setText(accoModel.track.singer.name);
        AccoDownloader task = AccoTaskManager.getInstance().getTask(model.track.id);

        if (task != null) {
            setTaskListener(task);
            updateStatus(task.getStatus(), task);
        } else {
            updateStatus(0, null);
        }
    }

    // 0 idle, 2 downloading, 3 ready, 4 failed
    public final void updateStatus(int status, AccoDownloader task) {
        // Any status outside the four listed leaves the views as they were. For 2 and 4 the task
        // must be non-null.
        switch (status) {
            case 0:
                showIdleState();
                break;
            case 2:
                showLoadingState(task.getProgress());
                break;
            case 3:
                showReadyState();
                break;
            case 4:
                showFailedState(task.getErrorMessage(), task.getProgress());
                break;
            default:
                break;
        }
    }

    public void setTaskListener(AccoDownloader task) {
        // Makes this cell the task's listener, so the task's progress, finish and error events
        // update this row.
        task.setListener(AudioAccoSearchCell.this);
    }


    public final void showReadyState() {
        downloadIcon.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        statusView.setImageResource(R.drawable.up);
        statusView.setVisibility(VISIBLE);
    }

    public final void showLoadingState(int progress) {
        // The progress value is not applied to the bar; the bar is only shown.
        downloadIcon.setVisibility(View.GONE);
        loadingProgress.setVisibility(VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    public final void showFailedState(String message, int code) {
        downloadIcon.setVisibility(VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        statusView.setImageResource(R.drawable.ur);
        statusView.setVisibility(VISIBLE);
    }

    public final void showIdleState() {
        downloadIcon.setVisibility(VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ReflectCellAdapter adapter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.bl;
    }

    public String getLogListType() {
        return "search";
    }
}
