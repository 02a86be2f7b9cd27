package app.ui.common.service.shareaction;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.http.HttpCallback;

/**
 * All three take a non-null context and callback; only sendShare accepts a nullable argStr2.
 */
public interface ShareActionHandler {
    void sendFeed(@NonNull Context context, int broadId, @NonNull HttpCallback httpCallback);

    void sendReport(@NonNull Context context, int broadId, @NonNull HttpCallback httpCallback, @NonNull String variantString);

    void sendShare(@NonNull Context context, int broadId, String argStr2, @NonNull HttpCallback httpCallback, @NonNull String variantString);
}
