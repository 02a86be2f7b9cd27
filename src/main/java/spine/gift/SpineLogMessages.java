package spine.gift;

public class SpineLogMessages {

    public static String downloadMessageWithArgs(int i, String first, String second) {
        return downloadMessage(i) + "--" + first + "---" + second;
    }

    public static String downloadMessage(int i) {
        String prefix = i + "-->";
        String str = prefix;
        switch (i) {
            case 1:
                str = prefix + "senseList.size() == null";
                break;
            case 2:
                str = prefix + "downloadZipFileFromNet start";
                break;
            case 3:
                str = prefix + "文件是否存在：";
                break;
            case 4:
                str = prefix + "开始下载拼接参数:";
                break;
            case 5:
                str = prefix + "下载完成：";
                break;
            case 6:
                return prefix + "zip 文件：";
            case 7:
                return prefix + "file exists:";
            case 8:
                return prefix + "解压是否成功:";
            case 9:
                return prefix + "onErrorReturn";
        }
        return str;
    }

    public static String downloadMessageWithArg(int i, String str) {
        return downloadMessage(i) + "--" + str;
    }

    public static String playMessage(int i) {
        String prefix = i + "-->";
        String str = prefix;
        switch (i) {
            case 0:
                str = prefix + "play";
                break;
            case 1:
                str = prefix + "event.filePath == null";
                break;
            case 2:
                str = prefix + "FileNotFoundException io异常";
                break;
            case 3:
                str = prefix + "InkeSVGAParser onComplete ";
                break;
            case 4:
                str = prefix + "InkeSVGAParser onError";
                break;
            case 5:
                str = prefix + "svga giftStart：";
                break;
            case 6:
                str = prefix + "SVGADrawable 头像加载完成：";
                break;
            case 7:
                str = prefix + "startAnimation:";
                break;
            case 8:
                str = prefix + "onErrorReturn:";
                break;
            case 9:
                str = prefix + "playSVGAEnd";
                break;
        }
        return str;
    }
}
