package app.main.core.net.http.model;

import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

import org.json.JSONObject;

/**
 * A responser whose subclass reads the body in parse(String) and sets errorCode, errorMsg and
 * success; parser copies them to the fields HttpWorker and the callers read.
 */
public abstract class BaseResponse2 extends AbstractResponser {

    public boolean success = false;
    public String errorMsg;

    public abstract void parse(String data);

    public abstract boolean isValid(String errorMsg, JSONObject fullJson);

    @Override
    public void parser(String body) {
        parse(body);
        isSuccess = success;
        errorMessage = errorMsg;
    }
}
