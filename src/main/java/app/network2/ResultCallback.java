/*
 * Result callback in two steps: a start notice, then the result with an integer code.
 */
package app.network2;

/**
 * 请求结果回调
 *
 */
public interface ResultCallback<T> {

    void onStart();

    void onResult(final T result, final int code);
}
