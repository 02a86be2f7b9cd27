/*
 * Holds the timing and size figures of one network request as strings, for Gson serialization and
 * for a JSON dump via toString. The six phase fields carry numeric-prefixed serialized names, and
 * toString writes those same keys, so both outputs agree on them. Every other field keeps its Java
 * name in both outputs.
 */
package com.quavatro.cyvozo.network.quality.track;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkLogModel implements Serializable {
    public String fetchStart;
    public String reqStart;             // 请求开始时间
    public String reqCost;              // 请求耗时
    public String resCost;              // 回包耗时
    public String reqTime;              // 请求开始时
    public String ucost;
    public String reqScheme;            // https/http
    public String reqHost;              // 请求HOST
    public String reqPath;              // 请求路径
    public String reqMethod;            // 请求接口，GET/POST等
    public String reqBody;              // 请求参数
    public String respTime;             // 回包时间
    public String respSize;             // 回包尺寸
    public String respCode;             // 响应码
    public String cost;                 // 响应时间，耗时
    public String ip;                   // ip
    public String exid;

    @SerializedName("0_total")
    public String total;
    @SerializedName("1_task")
    public String task;
    @SerializedName("2_dns")
    public String dns;                // dns
    @SerializedName("3_connect")
    public String connect;            // 连接
    @SerializedName("4_block")
    public String block;
    @SerializedName("5_req")
    public String req;
    public String secureConnect;
    public String totalBytesSent;
    public String totalBytesReceived;
    /**
     * Defaults to "1"; it is the only field with a non-null starting value, so it appears in
     * toString output unless a caller sets it to null.
     */
    public String conReused = "1";

    @Override
    public String toString() {
        // Each of the 27 fields is written once; a field added to the class must also be added
        // here, or the dump leaves it out.
        JSONObject object = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so unset fields are left out of
            // the string rather than written as null.
            object.put("reqTime", this.reqTime);
            object.put("reqScheme", this.reqScheme);
            object.put("reqHost", this.reqHost);
            object.put("reqPath", this.reqPath);
            object.put("reqMethod", this.reqMethod);
            object.put("reqBody", this.reqBody);
            object.put("respTime", this.respTime);
            object.put("respSize", this.respSize);
            object.put("respCode", this.respCode);
            object.put("cost", this.cost);
            object.put("ip", this.ip);
            object.put("exid", this.exid);
            object.put("0_total", this.total);
            object.put("1_task", this.task);
            object.put("2_dns", this.dns);
            object.put("3_connect", this.connect);
            object.put("4_block", this.block);
            object.put("5_req", this.req);
            object.put("secureConnect", this.secureConnect);
            object.put("totalBytesSent", this.totalBytesSent);
            object.put("totalBytesReceived", this.totalBytesReceived);
            object.put("conReused", this.conReused);
            object.put("fetchStart", this.fetchStart);
            object.put("reqStart", this.reqStart);
            object.put("reqCost", this.reqCost);
            object.put("resCost", this.resCost);
            object.put("ucost", this.ucost);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }
}
