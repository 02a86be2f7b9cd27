/*
 * Callbacks reporting that a load started, succeeded or failed.
 */
package pay.presenter;

public interface LoadCallback<T>{

    /**
     * 开始加载
     */
    void onLoadStart();

    /**
     * 加载成功
     */
    void onLoadSuccess();

    /**
     * 加载失败
     */
    void onLoadError();
}
