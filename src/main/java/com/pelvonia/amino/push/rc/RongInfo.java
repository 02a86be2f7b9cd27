package com.pelvonia.amino.push.rc;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * 融云推送的具体内容
 */

public class RongInfo implements ProguardKeep {

    /**
     * 融云推送类型
     */
    public String objectName;

    /**
     * 私信会话id
     */
    public String id;

    /**
     * 私信会话者的id
     */
    public String tId;

    /**
     * 发送者id
     * */
    public String fromUserId;

    /**
     * 私信类型
     * */
    public String sourceType;

    /**
     * conversationType 用于区别 PRIVATE/DISCUSSION
     */
    public String conversationType;
}
