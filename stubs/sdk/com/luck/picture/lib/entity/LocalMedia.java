// Stand-in for PictureSelector 2.x (not served): one picked picture or video: its file, the compressed / cropped copies (if any), size and duration.
package com.luck.picture.lib.entity;

/**
 * Immutable and not Parcelable in this stub, unlike the library's LocalMedia, which has setters
 * and is Parcelable.
 */
public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final String cutPath;
    private final String pictureType;
    private final int width;
    private final int height;
    private final long duration;

    public LocalMedia(String path, String compressPath, String cutPath, String pictureType, int width, int height, long duration) {
        this.path = path;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }
}
