package app.ui.common.service.sharesender;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Only the context is marked non-null; the string and int arguments carry no null contract here.
 */
public interface ShareSender {
    void sendFile(@NonNull Context context, String str, String str2);

    void sendImage(@NonNull Context context, String str, String str2, int i);

    void sendImageSized(@NonNull Context context, String str, String str2, int i, int i2);

    void sendLink(@NonNull Context context, String str, String str2, String str3);

    void sendText(@NonNull Context context, String str, String str2);
}
