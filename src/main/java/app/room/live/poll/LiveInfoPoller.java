/*
 * Fetches live room info and retries until the reply carries a live with a creator, then hands the
 * result to the listener. start reads the live id from its first argument and sends the first
 * request. Each failed or incomplete reply posts pollTask on the handler one second later, and
 * pollTask sends the same request again through the same liveCallback. pollTask gives up after its
 * third run, and its counter is kept across later start calls.
 */
package app.room.live.poll;

import android.os.Handler;

import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.room.ui.callback.ResultCallback;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

public class LiveInfoPoller {

	public Handler handler;
	public String liveId;
	public ResultCallback<LiveResultModel> listener;

	public LiveInfoPoller(ResultCallback<LiveResultModel> callback, Handler handler) {
		this.listener = callback;
		this.handler = handler;
	}
	public void start(Object... params) {
		// params[0] must be a String, and an empty argument list throws.
		liveId = (String) params[0];
		LiveNetManager.getLiveInfo(liveCallback, liveId).subscribe();
	}

	public Runnable pollTask = new Runnable() {
		private int retryCount;

		@Override
		public void run() {
			// retryCount belongs to this single Runnable, so the limit of three counts every retry
			// this poller makes.
			if (retryCount >= 3) {
				handler.removeCallbacks(pollTask);
				return;
			}
			retryCount = retryCount + 1;
			LiveNetManager.getLiveInfo(liveCallback, liveId).subscribe(new DefaultSubscriber<>("getLiveInfo error."));
		}
	};

	public HttpCallback<ApiResult<LiveResultModel>> liveCallback = new HttpCallback<ApiResult<LiveResultModel>>() {

		@Override
		public void onSuccess(ApiResult<LiveResultModel> apiResult) {
			LiveResultModel result = apiResult.getData();
			if (result == null) {
				handler.postDelayed(pollTask, 1000);
				return;
			}
			LiveModel liveModel = result.live;
			if (liveModel == null || liveModel.creator == null) {
				handler.postDelayed(pollTask, 1000);
				return;
			}
			// Removing any queued pollTask keeps a pending retry from firing again after a
			// complete result has arrived.
			if (handler != null) handler.removeCallbacks(pollTask);
			if (listener != null) listener.onResult(result);
		}

		@Override
		public void onFail(int errorCode, String message) {
			if (handler != null) handler.postDelayed(pollTask, 1000);
		}
	};
}
