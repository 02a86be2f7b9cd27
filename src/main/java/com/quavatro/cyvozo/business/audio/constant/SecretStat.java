/*
 * Int flags for a private (0) or public (1) visibility setting.
 */
package com.quavatro.cyvozo.business.audio.constant;

public final class SecretStat {
    //私密
    public static final int SECRET = 0;
    //公开
    public static final int PUBLIC = 1;
}
