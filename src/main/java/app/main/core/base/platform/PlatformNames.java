package app.main.core.base.platform;

/**
 * Display names of the share platforms, the same texts the share panels show for each platform
 * key (see UrlShareView). An unknown or null key gives "".
 */
public class PlatformNames {

    public static String getDisplayName(String platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case "qq":
                return "QQ";
            case "wechat":
                return "微信";
            case "qzone":
                return "QQ空间";
            case "moments":
                return "朋友圈";
            case "url":
                return "复制链接";
            default:
                return "";
        }
    }
}
