/*
 * Mutable holder for a named place: its address text plus latitude, longitude and altitude, all
 * set once by the constructor.
 */
package app.core.gift.model;

public class GeoPoint {
    public String name;

    public String address;

    public double latitude;

    public double longitude;

    public double altitude;


    public GeoPoint(String name, String addr, double lat, double lon, double alt) {
        this.name = name;
        this.address = addr;
        this.latitude = lat;
        this.longitude = lon;
        this.altitude = alt;
    }

}
