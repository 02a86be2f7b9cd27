package app.network.http;

import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

/**
 * Told on the main thread how a request sent through HttpClient ended: onSuccess with the parsed
 * answer, or onFail with its error code and message.
 */
public interface HttpCallback<T extends AbstractResponser> extends NetworkCallback<T> {
}
