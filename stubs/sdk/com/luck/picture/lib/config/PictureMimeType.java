// Stand-in for PictureSelector 2.x (not served): the media kinds a gallery can be opened for, and path helpers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** The file suffix of an image path (".jpg", ".png", ...), ".png" when it has none. */
    public static String getLastImgType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) return ".png";
        String suffix = path.substring(dot).toLowerCase(java.util.Locale.ROOT);
        return suffix.matches("\\.(png|jpg|jpeg|bmp|gif|webp)") ? suffix : ".png";
    }
}
