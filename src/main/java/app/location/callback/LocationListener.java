package app.location.callback;

import app.location.model.LocationInfo;

/**
 * 定位回调接口
 */
public interface LocationListener {

    /**
     * 定位成功
     *
     * @param location 定位信息
     */
    void onLocation(LocationInfo location);

    /**
     * 定位失败
     *
     * @param errorCode 错误码
     * @param msg       错误描述
     */
    void onError(int errorCode, String msg);
}
