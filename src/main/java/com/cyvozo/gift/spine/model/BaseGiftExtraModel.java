/*
 * Describes a downloadable gift resource: its type, the zip archive URL and the MD5 that the
 * download manager checks after download.
 */
package com.cyvozo.gift.spine.model;

public class BaseGiftExtraModel {
    public int type;
    public String zip_url;
    public String md5;

    @Override
    public String toString() {
        return "BaseGiftExtraModel{" +
                "type=" + type +
                ", zip_url='" + zip_url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
