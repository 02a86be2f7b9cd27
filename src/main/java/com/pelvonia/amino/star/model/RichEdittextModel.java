package com.pelvonia.amino.star.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a thread as the editor sends it: one ContentBean per block, in editor order, with the
 * same fields as a thread's content blocks (type "text" or "image", the text or the image address,
 * and an image's colour and size).
 */
public class RichEdittextModel {

    public static class ContentBean {
        private String type;
        private String value;
        @SerializedName("bg_color")
        private String bgColor;
        private int width;
        private int height;
        /** Degrees the picture file is rotated by, from its EXIF data. */
        public int rotate;

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
