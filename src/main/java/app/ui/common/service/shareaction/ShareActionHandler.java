package app.ui.common.service.shareaction;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.http.HttpCallback;

/**
 * All three take a non-null context and callback; only sendShare accepts a nullable type.
 */
public interface ShareActionHandler {
    void sendFeed(@NonNull Context context, int uid, @NonNull HttpCallback httpCallback);

    void sendReport(@NonNull Context context, int uid, @NonNull HttpCallback httpCallback, @NonNull String from);

    void sendShare(@NonNull Context context, int uid, String type, @NonNull HttpCallback httpCallback, @NonNull String from);
}
