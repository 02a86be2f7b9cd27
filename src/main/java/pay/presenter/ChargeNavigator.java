/*
 * Opens payment UI for the ShareSender contract. Text and image calls funnel into sendImageSized,
 * which shows a ChargeCardDialog. File and link calls funnel into sendLink, which starts
 * ChargeActivity. Both paths share one static timestamp, so an accepted call of either kind blocks
 * all other calls for one second.
 */
package pay.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.navigation2.ActivityLauncher;
import app.ui.common.service.sharesender.ShareSender;
import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.business.commercial.pay.ui.dialog.ChargeCardDialog;

public class ChargeNavigator implements ShareSender {

    /**
     * Millis of the last accepted navigation; -1 lets the first call through.
     */
    public static long lastNavigateTime = -1L;

    @Override
    public void sendText(@NonNull Context context, String enterType, String chargeType) {

        sendImage(context, enterType, chargeType, 0);
    }

    @Override
    public void sendImage(@NonNull Context context, String enterType, String chargeType, int chargeLevel) {

        sendImageSized(context, enterType, chargeType, chargeLevel, 0);
    }

    @Override
    public void sendImageSized(@NonNull Context context, String enterType, String chargeType, int chargeLevel, int chargeMode) {

        long timestamp = System.currentTimeMillis();
        // Example: last accepted at 5000 and now 5800 gives 800 < 1000, so the call returns; at
        // 6100 it proceeds. Dropped calls leave the timestamp unchanged.
        if (lastNavigateTime != -1L && (timestamp - lastNavigateTime) < 1000) return;
        lastNavigateTime = System.currentTimeMillis();

        new ChargeCardDialog(context, enterType, chargeType, chargeLevel, chargeMode).showSafely();
    }

    @Override
    public void sendFile(@NonNull Context context, String enterType, String chargeType) {

        sendLink(context, enterType, chargeType, "");
    }

    @Override
    public void sendLink(@NonNull Context context, String enterType, String chargeType, String option) {

        long timestamp = System.currentTimeMillis();
        if (lastNavigateTime != -1L && (timestamp - lastNavigateTime) < 1000) return;
        lastNavigateTime = System.currentTimeMillis();

        Intent intent = new Intent(context, ChargeActivity.class);
        // The extras carry the caller's strings unchanged; option is empty when reached through
        // sendFile.
        intent.putExtra("enter_type", enterType);
        intent.putExtra("charge_type", chargeType);
        intent.putExtra("option", option);

        ActivityLauncher.startActivitySafely(context, intent);
    }
}
