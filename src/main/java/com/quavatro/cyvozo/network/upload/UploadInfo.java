package com.quavatro.cyvozo.network.upload;

import com.quavatro.cyvozo.network.http.request.BaseBodyRequest;

/**
 * One upload: its task key, the request that carries it, its state (0 waiting, 2 uploading,
 * 3 done, 4 failed) and its current speed.
 */
public class UploadInfo {

    private String taskKey;
    private int state;
    private BaseBodyRequest request;
    private long networkSpeed;

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseBodyRequest getRequest() {
        return request;
    }

    public void setRequest(BaseBodyRequest request) {
        this.request = request;
    }

    public void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }
}
