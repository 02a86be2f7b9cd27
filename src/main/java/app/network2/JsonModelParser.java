/*
 * Parses a JSON response into a model of the class given at construction and fills the base
 * errorCode, errorMsg and success fields. When the top-level "data" field is empty or missing, the
 * whole text is parsed as the model; otherwise only "data" is.
 */
package app.network2;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;

import json.JsonUtils;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.main.core.net.http.model.BaseResponse2;

import org.json.JSONObject;

public class JsonModelParser<E extends BaseModel> extends BaseResponse2 {

    public Class<E> modelClass;
    public E model;

    public JsonModelParser(Class<E> clazz) {
        super();
        modelClass = clazz;
    }

    @Override
    public void parse(String data) {

        String str = "";

        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing dm_error defaults to -1, so success requires an explicit 0.
            errorCode = jsonObject.optInt("dm_error", -1);
            errorMsg = jsonObject.optString("error_msg", "网络不稳定，请重试");
            String json = str;
            String dataJson = jsonObject.optString("data");
            if (TextUtils.isEmpty(dataJson))
                json = data;
            else
                json = dataJson;

            model = JsonUtils.fromJson(json, modelClass);

            success = errorCode == 0;

            // If fromJson yields null, this line throws and the catch resets errorCode to -1 and
            // success to false.
            model.dm_error = errorCode;
            model.error_msg = errorMsg;
        } catch (Exception ex) {
            errorCode = -1;
            // On any exception, errorMsg becomes the empty string held in str, replacing the
            // default message.
            errorMsg = str;
            success = false;
            IKLog.w("IKNetwork/parser:error: " + ex.getMessage());
        }

        if (!success) {
            // Logs the request's url from the Path annotation on paramEntity, or its urlKey when
            // the url is empty.
            URLBuilder.Path endpoint = paramEntity.getClass().getAnnotation(URLBuilder.Path.class);
            IKLog.w("IKNetwork/error url or urlKey:" + (endpoint != null ? !TextUtils.isEmpty(endpoint.url()) ? endpoint.url() : endpoint.urlKey() : str) + "-- is request failed");
        }
    }

    public E getModel() {
        return model;
    }

    /** The model again, under the names callers of ApiResult read it by. */
    public E getData() {
        return model;
    }

    public E getResultEntity() {
        return model;
    }

    /** dm_error of the answer; -1 when it didn't parse. */
    public int getCode() {
        return errorCode;
    }

    @Override
    public boolean isValid(String errorMsg, JSONObject fullJson) {
        return true;
    }
}
