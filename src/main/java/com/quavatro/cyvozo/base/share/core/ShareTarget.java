/*
 * The platforms a share can be sent to.
 */
package com.quavatro.cyvozo.base.share.core;

/**
 * 分享平台
 */
public enum ShareTarget {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_MONMENT
}
