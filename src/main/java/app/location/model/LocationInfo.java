/*
 * Plain holder for one location fix, whose text fields default to empty strings so readers need no
 * null checks. Latitude and longitude default to "200", which lies outside any valid coordinate
 * range.
 */
package app.location.model;

/**
 * 定位数据模型
 */

public class LocationInfo {
    /**
     * 城镇
     */
    public String city = "";
    /**
     * 省
     */
    public String province = "";
    /**
     * 纬度
     */
    public String latitude = "200";
    /**
     * 经度
     */
    public String longitude = "200";
    /**
     * 城镇code
     */
    public String cityCode = "";
    public String adCode = "";
    /**
     * 国家
     */
    public String country = "";
    public String originCountry = "";
    /**
     * 区域
     */
    public String district = "";

    /**
     * Not included in toString, unlike the location fields.
     */
    public long timeout = 30000;

    @Override
    public String toString() {
        // Prints every location field in declaration order but leaves out timeout.
        return "IKLocation{" +
                "city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", country='" + country + '\'' +
                ", originCountry='" + originCountry + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
