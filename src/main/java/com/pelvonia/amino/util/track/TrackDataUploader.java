/*
 * Serialization and compression run on a bolts background thread, and the network call is chained
 * only after that task completes without error. The outcome reaches the caller through the two
 * Runnables passed in, or through neither if the background step throws.
 */
package com.pelvonia.amino.util.track;

import bolts.Continuation;
import bolts.Task;

import com.pelvonia.amino.base.utils.zip.GZipUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.star.data.remote.response.EmptyModel;
import com.pelvonia.amino.star.data.remote.response.StarEmptyDisposableCallBack;
import com.pelvonia.amino.util.track.IKLib.JsonStream;
import com.quavatro.inke.base.track.DataUploader;
import com.quavatro.inke.base.track.TrackData;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sends a batch as newline-separated JSON, gzipped, through StarRepository, and tells the tracker
 * whether the server took it.
 */
class TrackDataUploader implements DataUploader {

    @Override
    public void upload(final List<TrackData> dataList, final Runnable onSuccess, final Runnable onFail) {
        Task.callInBackground(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                // getBytes() uses the platform default charset; an exception here faults the task,
                // so the onSuccess continuation is skipped and neither callback runs.
                return GZipUtils.gzip(JsonStream.toStreamJson(dataList).getBytes());
            }
        }).onSuccess(new Continuation<byte[], Object>() {
            @Override
            public Object then(Task<byte[]> task) {
                upload(task.getResult(), onSuccess, onFail);
                return null;
            }
        });
    }

    private void upload(byte[] data, final Runnable onSuccess, final Runnable onFail) {
        StarRepository.getInstance().uploadLog(data).subscribe(new StarEmptyDisposableCallBack() {
            // Only response code 0 counts as success; any other code, e.g. 1, runs onFail even
            // though the request itself went through.
            @Override
            public void onSuccess(BaseResponse<EmptyModel> t) {
                (t.code == 0 ? onSuccess : onFail).run();
            }

            // A failure reported by the callback base class also runs onFail.
            @Override
            protected void onSafeFailed(int code, String message) {
                onFail.run();
            }
        });
    }
}
