package com.quavatro.inke.base.track;

import java.util.List;

public interface DataUploader {

    /**
     * Uploads one batch; runs onSuccess when the batch is accepted, onFail otherwise.
     */
    void upload(List<TrackData> dataList, Runnable onSuccess, Runnable onFail);
}
