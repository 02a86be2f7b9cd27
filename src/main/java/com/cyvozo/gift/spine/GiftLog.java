/*
 * Builds log message strings for three stages of gift handling: SVGA playback, the full-screen
 * container and resource download. Each base method writes the numeric code followed by "-->" and
 * then appends a fixed label chosen by a switch on that code. The overloads call the base method
 * and append one value after "--", or two values separated by "--" and "---". A code that no case
 * matches gets only the prefix.
 */
package com.cyvozo.gift.spine;

public class GiftLog {

    /**
     * Labels exist for codes 0 to 9; for example, code 9 yields "9-->playSVGAEnd", while code 12
     * yields just "12-->".
     */
    public static String getPlaySVGALogContent(int logCode) {
        String format = logCode + "-->";
        switch (logCode) {
            case 0:
                format += "play";
                break;
            case 1:
                format += "event.filePath == null";
                break;
            case 2:
                format += "FileNotFoundException io异常";
                break;
            case 3:
                format += "InkeSVGAParser onComplete ";
                break;
            case 4:
                format += "InkeSVGAParser onError";
                break;
            case 5:
                format += "svga giftStart：";
                break;
            case 6:
                format += "SVGADrawable 头像加载完成：";
                break;
            case 7:
                format += "startAnimation:";
                break;
            case 8:
                format += "onErrorReturn:";
                break;
            case 9:
                format += "playSVGAEnd";
                break;
        }
        return format;
    }

    /**
     * Labels start at code 1, so code 0 returns only "0-->", as does any code above 10.
     */
    public static String getFullContainerLogContent(int logCode) {
        String format = logCode + "-->";
        switch (logCode) {
            case 1:
                format += "splayGift mCurrentAnimationInfo == null";
                break;
            case 2:
                format += "giftResourceModel == null";
                break;
            case 3:
                format += "playSpineGift Subscription  spineResourcesModel.extra == null ";
                break;
            case 4:
                format += "playSpineGift Subscription isSpineExist:";
                break;
            case 5:
                format += "svga or spine 路径：";
                break;
            case 6:
                format += "SpineGiftEvent：";
                break;
            case 7:
                format += "hintModel != null:";
                break;
            case 8:
                format += "BigGiftSenderNameEvent:";
                break;
            case 9:
                format += "onErrorReturn";
                break;
            case 10:
                format += "playSpineGift addSpineLostGiftToQueue 补单:";
                break;
        }
        return format;
    }

    /**
     * Codes 1 to 9 are used by GiftResourceDownloadManager's download chain; for example, code 3
     * is logged with the checked path and whether that path exists.
     */
    public static String getDownloadLogContent(int logCode) {
        String format = logCode + "-->";
        switch (logCode) {
            case 1:
                format += "senseList.size() == null";
                break;
            case 2:
                format += "downloadZipFileFromNet start";
                break;
            case 3:
                format += "文件是否存在：";
                break;
            case 4:
                format += "开始下载拼接参数:";
                break;
            case 5:
                format += "下载完成：";
                break;
            case 6:
                format += "zip 文件：";
                break;
            case 7:
                format += "file exists:";
                break;
            case 8:
                format += "解压是否成功:";
                break;
            case 9:
                format += "onErrorReturn";
                break;
        }
        return format;
    }

    /**
     * Example: code 7 with "x" gives "7-->file exists:--x".
     */
    public static String getDownloadLogContent(int logCode, String content) {
        return getDownloadLogContent(logCode) + "--" + content;
    }

    /**
     * The result has the form label--first---second; a null argument shows up as the text "null"
     * through string concatenation.
     */
    public static String getDownloadLogContent(int logCode, String content1, String content2) {
        return getDownloadLogContent(logCode) + "--" + content1 + "---" + content2;
    }

    /**
     * Same single-value suffix as the download variant, built on the container labels.
     */
    public static String getFullContainerLogContent(int logCode, String content) {
        return getFullContainerLogContent(logCode) + "--" + content;
    }

    /**
     * Two values are appended as --first---second after the container label.
     */
    public static String getFullContainerLogContent(int logCode, String content1, String content2) {
        return getFullContainerLogContent(logCode) + "--" + content1 + "---" + content2;
    }

    /**
     * Appends one value after "--" to the playback label for the code.
     */
    public static String getPlaySVGALogContent(int logCode, String content) {
        return getPlaySVGALogContent(logCode) + "--" + content;
    }

    /**
     * Appends two values, separated by "---", after the playback label.
     */
    public static String getPlaySVGALogContent(int logCode, String content1, String content2) {
        return getPlaySVGALogContent(logCode) + "--" + content1 + "---" + content2;
    }
}
