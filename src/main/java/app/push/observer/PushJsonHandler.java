/*
 * Connects JSON push messages to the push pipeline: register adds the shared PushJsonObserver to
 * the registry, and handleJson forwards the JSON text to PushSender only while a user is logged
 * in, dropping it otherwise.
 */
package app.push.observer;

import app.external.push.json.JsonObserverRegistry;
import app.push.task.PushSender;
import app.login.UserSessionManager;

import org.json.JSONObject;

public class PushJsonHandler {
    public static void register() {
        JsonObserverRegistry.getInstance().register(PushJsonObserver.instance);
    }

    public static void handleJson(JSONObject json) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            PushSender.sendFromJson(json.toString(), "");
        }
    }
}
