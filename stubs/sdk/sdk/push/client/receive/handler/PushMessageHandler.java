// Stand-in for the long-connection push client SDK (not served): the handler a message type registers.
package sdk.push.client.receive.handler;

import org.json.JSONObject;

public interface PushMessageHandler {
    void onMessage(JSONObject message);
}
