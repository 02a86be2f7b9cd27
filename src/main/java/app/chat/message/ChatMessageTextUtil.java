package app.chat.message;

import com.quavatro.cyvozo.tracker.Trackers;

/** Whether the app is in the background, as the tracker follows it (a push then shows as a notification). */
public final class ChatMessageTextUtil {

    private ChatMessageTextUtil() {
    }

    public static boolean isAppInBackground() {
        return Trackers.getInstance().isBackground();
    }
}
