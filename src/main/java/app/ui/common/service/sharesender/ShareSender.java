/*
 * Contract for sending file, image, link or text content. Every method needs a non-null Context
 * and takes entry and charge type strings; the image variants add a charge level and a mode.
 */
package app.ui.common.service.sharesender;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ShareSender {
    void sendFile(@NonNull Context context, String enterType, String chargeType);

    void sendImage(@NonNull Context context, String enterType, String chargeType, int chargeLevel);

    void sendImageSized(@NonNull Context context, String enterType, String chargeType, int chargeLevel, int chargeMode);

    void sendLink(@NonNull Context context, String enterType, String chargeType, String option);

    void sendText(@NonNull Context context, String enterType, String chargeType);
}
