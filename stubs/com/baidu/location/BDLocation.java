// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city;

    public BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCity() { return city; }
}
