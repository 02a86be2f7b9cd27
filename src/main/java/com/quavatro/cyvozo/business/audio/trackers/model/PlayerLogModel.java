/*
 * Stores one playback log record as a plain bean extending BaseModel, with getters and setters
 * that read or write private fields directly. The start and finish times and player_buff are
 * longs; the rest are ints, strings or a boolean. pz_buff and pz_diff each have two accessor pairs
 * under different names.
 */
package com.quavatro.cyvozo.business.audio.trackers.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class PlayerLogModel extends BaseModel{
    private int buf_t;// 流buffer的最大值
    private long start;// 开始播放时间
    private int buf_d;// buffering的时长
    private String ip;// 播放IP地址
    private String parameter;// 用户参数
    private boolean optimize;// 是否打开优化参数
    private String id;// 流ID
    private int bitrate;// 实际码率
    /**
     * A caller reporting an flv close sets conn to 5; the setter keeps any int, including codes
     * outside 0 to 5.
     */
    private int conn;// 0 rtmp_conn 1 rtmp_close 2 hls_conn 3 hls_close 4. flv_conn 5. flv_close
    private long finish;// 结束播放时间
    private String stream_type;// 解析度 （多可选）
    /**
     * status likewise accepts any int; only 0 to 4 have the meanings listed.
     */
    private int status;// 0、开始，1、buffering，2、播放中，3、buffer完成，4、播放结束
    private String server;// 服务器IP
    private int width;//流宽度
    private String domain;//视频分发域名
    private int height;//流高度
    /**
     * enter and custom have no initializer, like every string field here, so they read as null
     * until set.
     */
    private String enter;
    private String custom;
    private int pz_buff;//	缓冲区间最大值
    /**
     * player_buff is a long with only underscore-named accessors and no comment; it starts at 0
     * like the other numeric fields.
     */
    private long player_buff;
    private int pz_diff;//	存入数量和读取数量距离

    public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	/**
	 * getPzBuff and getPz_buff return the same field, so a value set through either setter is seen
	 * through both getters.
	 */
	public int getPzBuff() {
		return pz_buff;
	}

	public void setPzBuff(int pz_buff) {
		this.pz_buff = pz_buff;
	}

	/**
	 * The camel-case and underscore pairs for pz_diff also share one field; for example,
	 * setPzDiff(3) makes getPz_diff() return 3.
	 */
	public int getPzDiff() {
		return pz_diff;
	}

	public void setPzDiff(int pz_diff) {
		this.pz_diff = pz_diff;
	}
    
	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getBuf_d() {
		return buf_d;
	}

	public void setBuf_d(int buf_d) {
		this.buf_d = buf_d;
	}

	public int getBuf_t() {
		return buf_t;
	}

	public void setBuf_t(int buf_t) {
		this.buf_t = buf_t;
	}

	public int getConn() {
		return conn;
	}

	public void setConn(int conn) {
		this.conn = conn;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public long getFinish() {
		return finish;
	}

	public void setFinish(long finish) {
		this.finish = finish;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * The boolean getter uses the is prefix, so reflective bean readers see a property named
	 * optimize.
	 */
	public boolean isOptimize() {
		return optimize;
	}

	public void setOptimize(boolean optimize) {
		this.optimize = optimize;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStream_type() {
		return stream_type;
	}

	public void setStream_type(String stream_type) {
		this.stream_type = stream_type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	public String getEnter() {
		return enter;
	}

	public void setEnter(String enter) {
		this.enter = enter;
	}

	public int getPz_buff() {
		return pz_buff;
	}

	public void setPz_buff(int pz_buff) {
		this.pz_buff = pz_buff;
	}

	public int getPz_diff() {
		return pz_diff;
	}

	public void setPz_diff(int pz_diff) {
		this.pz_diff = pz_diff;
	}

	public long getPlayer_buff() {
		return player_buff;
	}

	public void setPlayer_buff(long player_buff) {
		this.player_buff = player_buff;
	}
}
