/*
 * Collects per-vendor push credentials from the app's manifest meta-data and records which push
 * channels have usable values. A Builder is created from a Context; each enable call reads the
 * package's meta-data, stores the vendor values, and adds that channel to the enabled list only
 * when they are non-empty. build then copies everything into a config that has a private
 * constructor. Missing meta-data or a value without '=' is caught inside the enable call, so that
 * channel simply stays off. The second Builder constructor rebuilds a config by re-reading
 * meta-data for each channel an earlier config had enabled.
 */
package com.quavatro.cyvozo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavatro.cyvozo.push.model.InkePushType;

import java.util.ArrayList;

/**
 * 推送各种配置
 */

public class InkePushConfig {
    private String hwAppId;//华为appId
    private String miAppId;//小米appId
    private String miAppKey;//小米appKey
    private String mzAppId;//魅族appId
    private String mzAppKey;//魅族appKey
    private String oppoAppKey;//oppoAppKey
    private String oppoAppSecret;//oppoAppSecret
    /**
     * Kept as int because the vivo value is read with getInt; 0 means it was missing or
     * unreadable.
     */
    private int vivoAppId;
    private String vivoAppKey;
    private String jPushAppKey;//极光appKey

    /**
     * Order follows the order of successful enable calls on the builder; the list can hold a type
     * twice if its enable method ran twice.
     */
    private ArrayList<InkePushType> enabledPushTypes;//可用的推送通道

    public String getHwAppId() {
        return hwAppId;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getMzAppId() {
        return mzAppId;
    }

    public String getMzAppKey() {
        return mzAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public int getVivoAppId() {
        return vivoAppId;
    }

    public String getVivoAppKey() {
        return vivoAppKey;
    }

    public String getjPushAppKey() {
        return jPushAppKey;
    }

    public ArrayList<InkePushType> getEnabledPushTypes() {
        return enabledPushTypes;
    }

    @Override
    public String toString() {
        return "InkePushConfig{" +
                "hwAppId='" + hwAppId + '\'' +
                ", miAppId='" + miAppId + '\'' +
                ", miAppKey='" + miAppKey + '\'' +
                ", mzAppId='" + mzAppId + '\'' +
                ", mzAppKey='" + mzAppKey + '\'' +
                ", oppoAppKey='" + oppoAppKey + '\'' +
                ", oppoAppSecret='" + oppoAppSecret + '\'' +
                ", vivoAppId='" + vivoAppId + '\'' +
                ", vivoAppKey='" + vivoAppKey + '\'' +
                ", jPushAppKey='" + jPushAppKey + '\'' +
                ", enabledPushTypes=" + enabledPushTypes +
                '}';
    }

    /**
     * Private so instances come only from Builder.build.
     */
    private InkePushConfig() {
    }


    /**
     * 从应用的meta-data中读取各厂商推送的配置
     */
    public static class Builder {
        /**
         * Always the application context, set by the one-argument constructor that the other
         * constructor calls first.
         */
        private Context context;

        //以下参数为mi,hw,oppo等独有
        private String hwAppId;
        private String miAppId;//小米的自由变量
        private String miAppKey;//小米的自由变量
        private String mzAppId;//魅族的自由变量
        private String mzAppKey;//魅族的自由变量
        private String oppoAppKey;//OPPOAppKey
        private String oppoAppSecret;//OPPOAppSecret
        private int vivoAppId;
        private String vivoAppKey;
        private String jPushAppKey;//JPushAppKey
        private String jPushChannel;//JPushChannel

        /**
         * Starts empty, so a builder with no successful enable call builds a config with no
         * channels.
         */
        private ArrayList<InkePushType> enabledPushTypes = new ArrayList<>();

        /**
         * Values are not copied from config; each channel it had enabled is read again from
         * meta-data, in the fixed order Mi, Huawei, vivo, OPPO, Meizu, JPush, so the new list
         * order can differ from the old one. A null config gives a builder with nothing enabled.
         */
        public Builder(Context context, InkePushConfig config) {
            this(context);
            if (config == null) {
                return;
            }
            if (config.enabledPushTypes.contains(InkePushType.MIPUSH)) {
                enableMiPush();
            }
            if (config.enabledPushTypes.contains(InkePushType.HMSPUSH)) {
                enableHWPush();
            }
            if (config.enabledPushTypes.contains(InkePushType.VIVOPUSH)) {
                enableVivoPush();
            }
            if (config.enabledPushTypes.contains(InkePushType.OPPOPUSH)) {
                enableOppoPush();
            }
            if (config.enabledPushTypes.contains(InkePushType.MEIZUPUSH)) {
                enableMeiZuPush();
            }
            if (config.enabledPushTypes.contains(InkePushType.JPUSH)) {
                enableJPush();
            }
        }

        /**
         * Keeps the application context so the builder does not hold an Activity; a null context
         * throws here.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Every enable method returns this so calls can be chained, and the failures they catch
         * (no meta-data, package not found, a value without '=') just leave that channel out of
         * the list.
         */
        public Builder enableJPush() {
            try {
                // Each enable call fetches the package's ApplicationInfo with GET_META_DATA;
                // metaData is null when the manifest declares none, and the resulting
                // NullPointerException is caught below, leaving the channel off.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);

                jPushAppKey = ai.metaData.getString("JPUSH_APPKEY");
                jPushChannel = ai.metaData.getString("JPUSH_CHANNEL");

                // An empty or missing app key leaves JPush off; the channel value is stored but
                // not checked.
                if (TextUtils.isEmpty(jPushAppKey)) {
                    String s = "enableJPush fail: jPushAppKey = " + jPushAppKey;
                } else {
                    enabledPushTypes.add(InkePushType.JPUSH);
                }
            } catch (NullPointerException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "jiguang NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        public Builder enableMeiZuPush() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                //获取appId
                mzAppId = ai.metaData.getString("com.meizu.push.app_id").split("=")[1];
                // The line above keeps only the part of the Meizu app id after the first '=' (up
                // to any second '='), so 'appid=110' gives '110'; a value without '=' throws
                // ArrayIndexOutOfBoundsException and the key here is never read.
                mzAppKey = ai.metaData.getString("com.meizu.push.app_key");//获取value
                if (TextUtils.isEmpty(mzAppId) || TextUtils.isEmpty(mzAppKey)) {
                    String s = "enableMeiZuPush fail: mzAppId = " + mzAppId + "mzAppKey = " + mzAppKey;
                } else {
                    enabledPushTypes.add(InkePushType.MEIZUPUSH);
                }
            } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "meizu NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        public Builder enableOppoPush() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                // OPPO values are used as read, with no '=' splitting; both key and secret must be
                // non-empty.
                oppoAppKey = ai.metaData.getString("com.oppo.push.app_key");
                oppoAppSecret = ai.metaData.getString("com.oppo.push.app_secret");
                if (TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(oppoAppSecret)) {
                    String s = "enableOppoPush fail: oppoAppKey = " + oppoAppKey + "oppoAppSecret = " + oppoAppSecret;
                } else {
                    enabledPushTypes.add(InkePushType.OPPOPUSH);
                }
            } catch (NullPointerException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "oppo NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        public Builder enableVivoPush() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                //获取appId
                vivoAppId = ai.metaData.getInt("com.vivo.push.app_id");
                // The line above reads the vivo app id with Bundle.getInt, which gives 0 when the
                // entry is missing or not stored as an integer, so the check below treats 0 as not
                // configured.
                vivoAppKey = ai.metaData.getString("com.vivo.push.api_key");
                if (vivoAppId == 0 || TextUtils.isEmpty(vivoAppKey)) {
                    String s = "enableVivoPush fail: vivoAppId = " + vivoAppId + "vivoAppKey = " + vivoAppKey;
                } else {
                    enabledPushTypes.add(InkePushType.VIVOPUSH);
                }
            } catch (NullPointerException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "vivo NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        public Builder enableHWPush() {
            try {

                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);

                //获取appId
                hwAppId = ai.metaData.getString("com.huawei.hms.client.appid").split("=")[1];
                // hwAppId was taken from the part after the first '=' of the Huawei meta-data
                // value, so 'appid=123' gives '123'; a value without '=' ends in the
                // ArrayIndexOutOfBoundsException catch with the channel off.
                if (TextUtils.isEmpty(hwAppId)) {
                    String s = "enableHMPush fail: hwAppId = " + hwAppId;
                } else {
                    enabledPushTypes.add(InkePushType.HMSPUSH);
                }
            } catch (NullPointerException e) {
                String s = "NullPointerException: hwAppId = " + miAppId;
            } catch (ArrayIndexOutOfBoundsException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "huawei NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        public Builder enableMiPush() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                //获取appId
                miAppId = ai.metaData.getString("com.mi.push.app_id").split("=")[1];
                //获取appKey
                miAppKey = ai.metaData.getString("com.mi.push.app_key").split("=")[1];
                // Both Mi values go through the same '=' split; if the app id splits but the key
                // does not, miAppId stays set on the builder while the Mi channel is not added.
                if (TextUtils.isEmpty(miAppId) || TextUtils.isEmpty(miAppKey)) {
                    String s = "enableMiPush fail: miAppId = " + miAppId + "miAppKey = " + miAppKey;
                } else {
                    enabledPushTypes.add(InkePushType.MIPUSH);
                }
            } catch (NullPointerException e) {
                String s = "NullPointerException: miAppId = " + miAppId + ", miAppKey = " + miAppKey;
            } catch (ArrayIndexOutOfBoundsException e) {
            } catch (PackageManager.NameNotFoundException e) {
                String s = "mi NameNotFoundException: " + e.getMessage();
            }
            return this;
        }

        /**
         * Fields are copied one by one, but enabledPushTypes is the builder's own list, so enable
         * calls made on the builder after build also change the returned config.
         */
        public InkePushConfig build() {
            InkePushConfig config = new InkePushConfig();
            config.hwAppId = hwAppId;
            config.miAppId = miAppId;
            config.miAppKey = miAppKey;
            config.mzAppId = mzAppId;
            config.mzAppKey = mzAppKey;
            config.oppoAppKey = oppoAppKey;
            config.oppoAppSecret = oppoAppSecret;
            config.vivoAppId = vivoAppId;
            config.vivoAppKey = vivoAppKey;
            config.jPushAppKey = jPushAppKey;
            config.enabledPushTypes = enabledPushTypes;
            return config;
        }
    }
}
