/*
 * Builds log lines of the form "code-->text". Download codes 1 to 9 match the steps logged by
 * SpineResourceDownloadManager, and playback codes 0 to 9 cover the playing steps.
 */
package spine.gift;

public class SpineLogMessages {

    public static String downloadMessageWithArgs(int code, String first, String second) {
        // For example, code 3 with "/d/x" and "true" gives "3-->" plus code 3's text, then
        // "--/d/x---true".
        return downloadMessage(code) + "--" + first + "---" + second;
    }

    public static String downloadMessage(int code) {
        String prefix = code + "-->";
        String message = prefix;
        // A code with no case, such as 0 or 10, returns only the prefix, e.g. "10-->".
        switch (code) {
            case 1:
                message = prefix + "senseList.size() == null";
                break;
            case 2:
                message = prefix + "downloadZipFileFromNet start";
                break;
            case 3:
                message = prefix + "文件是否存在：";
                break;
            case 4:
                message = prefix + "开始下载拼接参数:";
                break;
            case 5:
                message = prefix + "下载完成：";
                break;
            case 6:
                // Codes 6 to 9 return directly instead of using break, which gives the same result
                // as the cases above.
                return prefix + "zip 文件：";
            case 7:
                return prefix + "file exists:";
            case 8:
                return prefix + "解压是否成功:";
            case 9:
                return prefix + "onErrorReturn";
        }
        return message;
    }

    public static String downloadMessageWithArg(int code, String arg) {
        // Appends the argument after "--", e.g. code 5 with "true" ends in "--true".
        return downloadMessage(code) + "--" + arg;
    }

    /**
     * Same format as downloadMessage; unlisted codes return only the "code-->" prefix.
     */
    public static String playMessage(int code) {
        String prefix = code + "-->";
        String message = prefix;
        switch (code) {
            case 0:
                message = prefix + "play";
                break;
            case 1:
                message = prefix + "event.filePath == null";
                break;
            case 2:
                message = prefix + "FileNotFoundException io异常";
                break;
            case 3:
                message = prefix + "InkeSVGAParser onComplete ";
                break;
            case 4:
                message = prefix + "InkeSVGAParser onError";
                break;
            case 5:
                message = prefix + "svga giftStart：";
                break;
            case 6:
                message = prefix + "SVGADrawable 头像加载完成：";
                break;
            case 7:
                message = prefix + "startAnimation:";
                break;
            case 8:
                message = prefix + "onErrorReturn:";
                break;
            case 9:
                message = prefix + "playSVGAEnd";
                break;
        }
        return message;
    }
}
