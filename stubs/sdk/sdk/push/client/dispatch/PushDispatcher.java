// Stand-in for the long-connection push client SDK (not served): keeps handlers by message type and
// subtype ("*" matches any) and hands each dispatched message to the matching ones.
package sdk.push.client.dispatch;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.push.client.receive.handler.PushMessageHandler;

public final class PushDispatcher {

    private static final List<Object[]> registrations = new CopyOnWriteArrayList<>();

    private PushDispatcher() {
    }

    public static void register(String type, String subType, PushMessageHandler handler) {
        registrations.add(new Object[]{type, subType, handler});
    }

    public static void dispatch(String type, String subType, JSONObject message) {
        for (Object[] registration : registrations) {
            if (matches((String) registration[0], type) && matches((String) registration[1], subType)) {
                ((PushMessageHandler) registration[2]).onMessage(message);
            }
        }
    }

    private static boolean matches(String registered, String value) {
        return "*".equals(registered) || registered.equals(value);
    }
}
