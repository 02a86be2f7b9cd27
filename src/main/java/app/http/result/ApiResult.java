package app.http.result;

import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

/**
 * The server's answer {"dm_error": code, "error_msg": text, ...} with its payload parsed into
 * the class given at construction. The getters below are the names the callers read the same
 * values under.
 */
public class ApiResult<E> extends RspInkeDefault<E> {

    /** isSuccess under the name that the callers read. */
    public boolean success;

    public ApiResult(Class<E> clazz) {
        super(clazz);
    }

    @Override
    public void parser(String body) {
        super.parser(body);
        success = isSuccess;
    }

    public E getData() {
        return getResultEntity();
    }

    public E getResult() {
        return getResultEntity();
    }

    public E getModel() {
        return getResultEntity();
    }

    /** dm_error of the answer; -1 when the request failed before an answer came. */
    public int getCode() {
        return getErrorCode();
    }

    public int code() {
        return getErrorCode();
    }

    public int getStatus() {
        return getErrorCode();
    }

    /** error_msg of the answer, or the failure's description. */
    public String getMessage() {
        return errorMessage;
    }

    public void setMessage(String message) {
        setErrorMessage(message);
    }

    public String getMsg() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }
}
