/*
 * Starts an activity from any Context and adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because Android needs a new task for such launches.
 */
package app.navigation2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class ActivityLauncher {
    public static void startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        if (!(context instanceof Activity)) {
            // Mutates the caller's Intent, so the flag stays set if that Intent is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
