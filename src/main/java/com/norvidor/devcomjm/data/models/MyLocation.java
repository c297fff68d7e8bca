/*
 * A fixed pair of latitude and longitude, set once in the constructor and only read afterwards.
 */
package com.norvidor.devcomjm.data.models;

public class MyLocation {

    private double latitude;
    private double longitude;

    public MyLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
