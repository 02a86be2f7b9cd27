/*
 * Base for response handlers. A subclass receives the raw body in handleBody. parseResponse turns
 * that body into a JSONObject and sets success from the subclass's checkResult, and parseData
 * fills the subclass's payload. The errorCode, errorMsg, success and canceled fields hold the
 * shared outcome that callers read through the getters, and headers and paramEntity travel with
 * the response. clone goes through copy, which does a shallow Object.clone, so a copy shares
 * headers and paramEntity with its source.
 */
package com.pelvonia.amino.network.http.responser;

import android.text.TextUtils;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * <p/>
 * 回包返回bean   用于与后台约定
 */
public abstract class AbstractResponser implements Cloneable {

    private static final java.lang.String TAG = "AbstractResponser";
    public String errorMsg;    //请求错误信息
    public Headers headers;

    protected boolean canceled = false;//判断请求是否取消
    /**
     * Stays -1 until checkResult or the parse-failure path overwrites it, so an empty body leaves
     * it at -1.
     */
    protected int errorCode = -1;
    public boolean success = false;//定义回包的执行结果

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public IParamEntity paramEntity;

    public abstract void handleBody(String body);


    /**
     * 请求是否取消
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 请求是否成功
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * 返回最终的错误消息
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 返回最终的错误代码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置请求取消
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * 复制回调函数
     */
    public AbstractResponser copy() throws CloneNotSupportedException {
        return (AbstractResponser) super.clone();
    }

    /**
     * 解析服务器返回的整个数据，包括head和body等
     */
    public JSONObject parseResponse(String response) {
        JSONObject jsonObject = null;
        // A null or empty body skips parsing, so success and errorCode keep their current values
        // and an empty JSONObject is returned.
        if (!TextUtils.isEmpty(response)) {
            try {
                //服务器返回的最外层JSon
                jsonObject = new JSONObject(response);
                //检测回包是否执行成功
                success = checkResult(jsonObject);
            } catch (Exception e) {
                // If parsing or checkResult throws, the response counts as a success with code 0;
                // a plain non-JSON body such as OK gives success true and errorCode 0.
                errorCode = 0;
                success = true;
                e.printStackTrace();
            }
        }
        // The method never returns null, so parseData can use the object without a null check.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * 解析返回数据
     */
    public abstract boolean parseData(String response, JSONObject jsonObject);

    public abstract boolean checkResult(JSONObject jsonObject);

    /**
     * 设置请求内容
     */
    public void setParamEntity(IParamEntity paramEntity) {
        this.paramEntity = paramEntity;
    }

    public Object getParamEntity() {
        return paramEntity;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }
}
