/*
 * Identifies the device's vendor ROM by reading Android system properties, then packages brand,
 * model, ROM name and version into a RomInfo. detectRom probes vendor-specific property keys
 * through reflection on the hidden SystemProperties class. getRomInfo stores its first result in a
 * volatile static field, which later calls reuse.
 */
package com.quavatro.cyvozo.business.push.registation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.galleza.common.ui.util.Reflect;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkePushManage;

import modules.base.common.kit.app.utils.ListUtils;

import java.util.Iterator;
import java.util.Map;

public class BuildProps {
    public static volatile RomInfo cachedRomInfo = null;

    /**
     * Calls the hidden android.os.SystemProperties.get(key) by reflection. An unset key yields an
     * empty string, and any reflection failure is logged and also becomes an empty string.
     */
    public static String getSystemProperty(String key) {
        try {
            return (String) Reflect.on("android.os.SystemProperties")
                    .call("get", key)
                    .get();
        } catch (Exception e) {
            IKLog.e("get prop error -> " + e.getMessage());
        }
        return "";
    }

    public static Pair<String, String> detectRom() {
        // Keys are probed in the map's iteration order, and the first one with a non-empty value
        // decides. For example, if only the MIUI key returns "V12", the result is ("MIUI", "V12").
        Iterator<Map.Entry<String, String>> iterator = ListUtils.mapOf(
                ListUtils.pairOf("ro.build.version.emui", "EMUI"),
                ListUtils.pairOf("ro.miui.ui.version.name", "MIUI"),
                ListUtils.pairOf("ro.build.version.opporom", "OPPO"),
                ListUtils.pairOf("ro.vivo.os.version", "VIVO")).entrySet().iterator();

        String name;
        String value;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            name = entry.getKey();
            value = entry.getValue();
            String prop = getSystemProperty(name);
            if (!TextUtils.isEmpty(prop)) {
                return ListUtils.pairOf(value, prop);
            }
        }
        // When no vendor key is set, the result is ("ANDROID", "V" plus the SDK level), e.g.
        // ("ANDROID", "V30") on API 30.
        return ListUtils.pairOf("ANDROID", "V" + Build.VERSION.SDK_INT);
    }

    /**
     * Huawei push is offered on EMUI devices only.
     */
    public static boolean isSupportHuaWeiPush() {
        // Runs detectRom again on every call rather than reading cachedRomInfo, so each check
        // costs up to four property lookups.
        return "EMUI".equals(detectRom().first);
    }

    public static RomInfo getRomInfo() {
        // This is a check-then-assign without a lock: concurrent first calls may each build a
        // RomInfo, and the field keeps the one written last.
        if (cachedRomInfo != null) {
            return cachedRomInfo;
        }
        String brand = Build.BRAND;
        String model = Build.MODEL;
        Pair<String, String> rom = detectRom();
        String romName = rom.first;
        String romVersion = rom.second;
        return cachedRomInfo = new RomInfo(brand, model, romName, romVersion);
    }

    public static final class RomInfo implements ProguardKeep {
        public final String brand;
        public final String model;
        public final String rom;
        public final String version;
        /**
         * Set to 1 or 0 from InkePushManage.isSupportOPush() once at construction. toString leaves
         * it out.
         */
        public final int support_opush;

        @Override
        public String toString() {
            return "RomInfo{" +
                    "brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", rom='" + rom + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }

        /**
         * Private, so getRomInfo is the only way to obtain an instance.
         */
        private RomInfo(String brand, String model, String rom, String version) {
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
            this.support_opush = InkePushManage.isSupportOPush() ? 1 : 0;
        }
    }
}
