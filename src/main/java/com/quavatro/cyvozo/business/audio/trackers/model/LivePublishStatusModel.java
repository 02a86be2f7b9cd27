/*
 * Stores one snapshot of push-stream status for monitoring, as a plain bean extending BaseModel.
 * Each private field has a getter and a setter that read or write it directly, with no checks or
 * conversions. Frame rates and delay are kept as strings, while connection state, bitrate, encoder
 * and exposure value are ints.
 */
package com.quavatro.cyvozo.business.audio.trackers.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 直播推流状态监控数据结构
 */
public class LivePublishStatusModel extends BaseModel{
	private int timestamp;
	/**
	 * fps, delaytime, capturefps and multimediaSendBitrateJson start as empty strings; the other
	 * string fields start as null, and the int fields start at 0.
	 */
	private String fps = "";// 整个TCP周期的每秒产生的帧数目
	private String delaytime = ""; // 延迟时间（视频大小变化）
	/**
	 * connect is stored as a raw int; its meaning is left to whoever sets and reads it.
	 */
	private int connect;  // 当前连接状态
	private String streamid; // 当前推流服务器domain
	private String stream_type;  // 当前流画质
	private String server_ip; // 服务器ip，多可选切流时与streamid成对出现
	private int bitrate; // 当前流码率
	private int optimal_status; // 流画质优化状态
	private String capturefps = "";//摄像头采集帧率
	/**
	 * Values other than 0 and 1 are stored unchanged; the setter does not validate them.
	 */
	private int encoder; // 当前采用的编码器类型 0 代表软编  1代表硬编
	// 当前推流的服务器IP 放当前流连接状态里面
	private String domain;
	private String resolution;
	private int exposure_value;
	private String exposure_point;
	private String custom;

	/**
	 * The getters return the stored reference, so a null field comes back as null.
	 */
	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	public String getCapturefps() {
		return capturefps;
	}

	public void setCapturefps(String capturefps) {
		this.capturefps = capturefps;
	}

	public String getStreamid() {
		return streamid;
	}

	public void setStreamid(String streamid) {
		this.streamid = streamid;
	}

	public String getStream_type() {
		return stream_type;
	}

	public void setStream_type(String stream_type) {
		this.stream_type = stream_type;
	}

	public String getServer_ip() {
		return server_ip;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public int getOptimal_status() {
		return optimal_status;
	}

	public void setOptimal_status(int optimal_status) {
		this.optimal_status = optimal_status;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getEncoder() {
		return encoder;
	}

	public void setEncoder(int encoder) {
		this.encoder = encoder;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * The name suggests a JSON payload, but the field is an opaque string: the setter stores it as
	 * given, without parsing or validating it.
	 */
	private String multimediaSendBitrateJson = "";

	public String getMultimediaSendBitrateJson() {
		return multimediaSendBitrateJson;
	}

	public void setMultimediaSendBitrateJson(String multimediaSendBitrateJson) {
		this.multimediaSendBitrateJson = multimediaSendBitrateJson;
	}

	public int getExposure_value() {
		return exposure_value;
	}

	public void setExposure_value(int exposure_value) {
		this.exposure_value = exposure_value;
	}

	public String getExposure_point() {
		return exposure_point;
	}

	public void setExposure_point(String exposure_point) {
		this.exposure_point = exposure_point;
	}
}
