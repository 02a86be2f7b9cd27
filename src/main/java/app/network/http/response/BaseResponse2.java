package app.network.http.response;

import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the form {"dm_error": 0, "error_msg": "", ...}: dm_error 0 is success. The subclass
 * reads the body of every answer that came (onSuccess): an error answer carries a model too, e.g.
 * the uid of an account in its cancel period (2010).
 */
public abstract class BaseResponse2 extends AbstractResponser {

    @Override
    public void parser(String body) {
        JSONObject json;
        try {
            json = toJsonObject(body);
        } catch (JSONException e) {
            isSuccess = false;
            errorCode = -1;
            errorMessage = "bad answer: " + e.getMessage();
            return;
        }
        errorCode = json.optInt("dm_error", -1);
        errorMessage = json.optString("error_msg", "");
        isSuccess = errorCode == 0;
        onSuccess(body);
    }

    /** Reads the body of an answer that came. */
    public abstract void onSuccess(String content);

    /** Reads the payload; false when it doesn't parse. */
    public abstract boolean parseResult(String content, JSONObject response);

    public JSONObject toJsonObject(String content) throws JSONException {
        return new JSONObject(content);
    }

    /** dm_error of the answer; -1 when the request failed before an answer came. */
    public int getCode() {
        return errorCode;
    }

    /** error_msg of the answer, or the failure's description. */
    public String getMessage() {
        return errorMessage;
    }
}
