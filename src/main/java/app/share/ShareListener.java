/*
 * Callback contract for the share classes; EMPTY ignores all three events and can be passed where
 * no reaction is wanted.
 */
package app.share;

/**
 * 分享回调
 */

public interface ShareListener {
    ShareListener EMPTY = new ShareListener() {
        @Override
        public void onError(int errorId) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object obj) {

        }
    };

    /**
     * 分享失败
     */
    void onError(int errorId);

    /**
     * 分享取消
     */
    void onCancel();

    /**
     * 分享完成
     */
    void onComplete(Object obj);
}
