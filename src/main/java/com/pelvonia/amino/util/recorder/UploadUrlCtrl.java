/*
 * Sends the two token requests of the upload flow through HttpUtil.executeDefaultAsync, passing
 * the caller's callback along and returning the Observables. requestUploadTokens turns a JSON
 * array into ReqUploadTokenParamEntity objects and gets the response body back as plain text
 * through RspString. requestFileToken sends no fields and gets an UpLoadTokenModel. Each request
 * is configured by the URLBuilder.Path annotation on its param class.
 */
package com.pelvonia.amino.util.recorder;

import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class UploadUrlCtrl {

    // 获取需要上传文件的 token
    public static Observable<RspDefault<String>> requestUploadTokens(JSONArray params, NetworkCallback<RspDefault<String>> callback) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        // The array is round-tripped through its string form into typed entries. buildUploadJson
        // returns null for an empty list, and passing that null here throws NullPointerException
        // at toString.
        param.resource = Jsons.parseJson2List(params.toString(),ReqUploadTokenParamEntity.class);
        return HttpUtil.executeDefaultAsync(param, new RspString(String.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builderClass = AminoDefaultURLBuilder.class, cacheKey = " https://service.example/api/v1/upload/token")
    private static class ReqUploadTokenParam extends ParamEntity {
        List<ReqUploadTokenParamEntity> resource;
    }

    // 获取上传文件的 token
    public static Observable<RspDefault<UpLoadTokenModel>> requestFileToken(NetworkCallback<RspDefault<UpLoadTokenModel>> callback) {
        return HttpUtil.executeDefaultAsync(new ReqTokenParam(), new RspDefault<>(UpLoadTokenModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builderClass = AminoDefaultURLBuilder.class, cacheKey = "FILE_GET_TOKEN")
    private static class ReqTokenParam extends ParamEntity {
    }

    private static class RspString extends RspDefault {

        RspString(Class<String> dataType) {
            super(dataType);
        }

        @Override
        public boolean parseData(String raw, JSONObject obj) {
            // The raw body is kept whole and obj is ignored, so parsing succeeds whenever any body
            // exists.
            this.data = raw;
            return raw != null;
        }

        public String getText() {
            return (String) this.data;
        }

        @Override
        public Object getData() {
            // Returning the text lets callers of RspDefault<String> read the body through the
            // usual getData.
            return getText();
        }
    }

}
