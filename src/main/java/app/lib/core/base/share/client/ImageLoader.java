package app.lib.core.base.share.client;

/**
 * 把分享用的网络图片存到本地目录
 */
public interface ImageLoader {

    void loadImage(String url, String saveDir, LoadCallback callback);

    interface LoadCallback {
        void onStart();

        void onSuccess(String path);

        void onFailure(String url);
    }
}
