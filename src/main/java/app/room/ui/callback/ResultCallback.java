package app.room.ui.callback;

/**
 * 业务结果回调
 * @param <T> the type parameter
 */
public interface ResultCallback<T> {
    /**
     * On result.
     *
     * @param result the result
     */
    void onResult(T result);
}
