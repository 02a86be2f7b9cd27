/*
 * Converts a parameter map into an OkHttp RequestBody in one of several encodings, which
 * HttpWorker selects by the request's reqType. The JSON variants serialize the whole map with
 * Gson, the single-value variants require at most one entry or exactly one, and the file and
 * multipart variants pick out File values. Inputs of the wrong shape are reported with
 * IllegalArgumentException or IllegalStateException.
 */
package com.pelvonia.amino.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MapParamsConverter {
    private static final String TAG = "MapParamsConverter";

    /**
     * map to json
     */
    public static RequestBody toJsonBody(Map<String, Object> params){
        // An empty map gives an empty body rather than {}; a map holding a=1 becomes {"a":1}. The
        // body is sent with the text media type.
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        if(params.size()>0){
            jsonStr = gson.toJson(params);
        }

        RequestBody body = RequestBody.create(OkHttpWorker.textMediaType, jsonStr);

        return body;
    }

    /**
     * Allows at most one entry, and its value must be a byte[]; an empty map sends zero bytes.
     */
    public static RequestBody toByteArrayBody(Map<String, Object> params){
        Iterator<String> iterator = params.keySet().iterator();
        byte[] param = new byte[0];
        if(params.size()>1)
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");

        while(iterator.hasNext()){
            String key = iterator.next();
            param = (byte[]) params.get(key);
        }
        RequestBody body = RequestBody.create(OkHttpWorker.textMediaType, param);

        return body;
    }

    /**
     * Follows the same rule as toByteArrayBody, but for one String value; an empty map sends an
     * empty string.
     */
    public static RequestBody toStringBody(Map<String, Object> params){
        Iterator<String> iterator = params.keySet().iterator();
        String param = "";
        if(params.size()>1)
            throw new IllegalArgumentException("byteParam只能存在唯一一个String参数");

        while(iterator.hasNext()){
            String key = iterator.next();
            param = (String) params.get(key);
        }
        RequestBody body = RequestBody.create(OkHttpWorker.textMediaType, param);

        return body;
    }

    /*MultipartRequest : RequestBody*/
    public static RequestBody toMultipartBody(Map<String, Object> params){
        // File values become file parts named after the file, with no media type; other values are
        // sent as their toString text. Null or empty params give a form with no parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if(null == params || params.size() == 0){
            //如果没有提供参数
            return builder.build();
        }

        Iterator<Map.Entry<String,Object>> iterator = params.entrySet().iterator();

        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();

            String key = entry.getKey();
            Object value = entry.getValue();

            if(value instanceof File){
                File file = (File) value;
                builder.addFormDataPart(key,file.getName(),RequestBody.create(null,file));
            }
            else {
                builder.addFormDataPart(entry.getKey(),value.toString());
                }
        }
        return builder.build();
    }

    /*上传单个file*/
    public static RequestBody toFileBody(Map<String, Object> params){

        // Sends the first File value found in map iteration order as the whole body; a null map,
        // or one with no File value, throws.
        if (params != null) {
            Iterator<Map.Entry<String,Object>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()){
                Map.Entry<String,Object> entry = iterator.next();

                Object value = entry.getValue();
                if(value instanceof File){
                    File file = (File) value;
                    // 构造 RequestBody 对象，用于OkHttp请求
                    RequestBody file_body = RequestBody.create(null, file);
                    return file_body;
                }
            }
        }
        throw new IllegalArgumentException("必须有File参数");
    }


    /**
     * Same as toJsonBody except that it uses the JSON media type.
     */
    public static RequestBody toJsonBodyAltType(Map<String, Object> params){
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        if(params.size()>0){
            jsonStr = gson.toJson(params);
        }

        RequestBody body = RequestBody.create(OkHttpWorker.jsonMediaType, jsonStr);

        return body;
    }



    /**
     * map to json
     */
    public static RequestBody toJsonArrayBody(Map<String, Object> params){
        // Requires exactly one entry and serializes only its value, so a list value yields a JSON
        // array such as [1,2]; zero entries or several throw.
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        if(params.size()==1){
            for(Object cluster : params.values())   {
                jsonStr = gson.toJson(cluster);
            }

        }else {
            throw new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
        }

        RequestBody body = RequestBody.create(OkHttpWorker.jsonMediaType, jsonStr);

        return body;
    }
}
