/*
 * Enumerates the supported push channels, each carrying a vendor label, and resolves a label
 * string back to its channel, falling back to JPUSH.
 */
package com.quavatro.cyvozo.push.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 推送类型
 */
public enum InkePushType implements Serializable {
    MIPUSH("MI"),
    HMSPUSH("HUAWEI"),
    MEIZUPUSH("MEIZU"),
    OPPOPUSH("OPPO"),
    VIVOPUSH("VIVO"),
    JPUSH("JPUSH");
    private String name;

    InkePushType(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match against getName(), not name(): "HUAWEI" gives HMSPUSH, while
     * "huawei", "HMSPUSH", null or "" all give JPUSH.
     */
    public static InkePushType getType(String t) {
        if (TextUtils.isEmpty(t)) {
            return JPUSH;
        }

        for (InkePushType type : InkePushType.values()) {
            if (type.getName().equals(t)) {
                return type;
            }
        }
        return JPUSH;
    }

    public String getName() {
        return name;
    }
}
