/*
 * Singleton JsonObserver that hands every received JSONObject to PushJsonHandler.handleJson and
 * delegates the Observable update callback to JsonObserverDefaults; PushJsonHandler.register
 * installs it.
 */
package app.push.observer;

import app.external.push.json.JsonObserver;
import app.external.push.json.JsonObserverDefaults;

import java.util.Observable;

import org.json.JSONObject;

public final class PushJsonObserver implements JsonObserver {
    public static final PushJsonObserver instance = new PushJsonObserver();

    @Override
    public final void onJson(JSONObject json) {
        PushJsonHandler.handleJson(json);
    }

    @Override
    public void update(Observable observable, Object o) {
        JsonObserverDefaults.update(this, observable, o);
    }
}
