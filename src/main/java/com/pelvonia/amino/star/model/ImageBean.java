/*
 * Describes one image by URL, type, optional crop path, size and background colour, with bgColor
 * starting as #EEEEEE. The constructors set fields as given, while create fills in a missing size
 * by reading it from the image through ImageUtils.
 */
package com.pelvonia.amino.star.model;

import android.util.Pair;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.base.utils.bitmap.ImageUtils;
import com.google.gson.annotations.SerializedName;

public class ImageBean implements ProguardKeep {
    public String url;
    public String type;
    public String cutPath;
    public int width;
    public int height;
    public boolean showOrigin;//文章内的图片是否显示原图
    @SerializedName("bg_color")
    public String bgColor = "#EEEEEE";

    public ImageBean() {
    }

    public ImageBean(String url, String type, int width, int height) {
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public ImageBean(String url, String type, int width, int height, String bgColor) {
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
        this.bgColor = bgColor;
    }

    /**
     * Example: width 0 and height 300 discards the 300 and takes both values from
     * ImageUtils.getImageSize(url); if that returns null, both stay 0. Only when both given values
     * are nonzero are they used as they are.
     */
    public static ImageBean create(String type, String url, String cutPath, int width, int height) {
        ImageBean bean = new ImageBean();
        bean.url = url;
        bean.type = type;
        bean.cutPath = cutPath;
        //如果没有宽高，就获取一下
        if (width == 0 || height == 0) {
            Pair pair = ImageUtils.getImageSize(url);
            if (pair != null) {
                bean.width = (Integer) pair.first;
                bean.height = (Integer) pair.second;
            }
        } else {
            bean.width = width;
            bean.height = height;
        }
        return bean;
    }
}
