/*
 * Event carrying one of the three permission-type constants below in a final field, read by
 * whoever receives it.
 */
package com.quavatro.cyvozo.business.audio.permission;

public class PermissionEvent {
    /**
     * 启动消息
     */
    public static final int START_SHORT_VIDEO_RECORD = 1;
    public static final int START_LOCATION = 2;
    public static final int VIDEO_PERMISSION = 3;
    public final int permissionType;

    public PermissionEvent(int permissionType) {
        this.permissionType = permissionType;
    }
}
