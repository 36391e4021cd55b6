package com.zaldetec.watchfamily.entity;

/**
 * One fix as kept in the local tables: locationx is the latitude, locationy the longitude.
 */
public class Locationentity {
    private double locationx;
    private double locationy;
    private String time;
    private String address;
    private String positionway;
    private String ip;

    public Locationentity(double locationx, double locationy, String time, String address, String positionway, String ip) {
        this.locationx = locationx;
        this.locationy = locationy;
        this.time = time;
        this.address = address;
        this.positionway = positionway;
        this.ip = ip;
    }

    public double getLocationx() {
        return locationx;
    }

    public double getLocationy() {
        return locationy;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getPositionway() {
        return positionway;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "Locationentity{" +
                "locationx=" + locationx +
                ", locationy=" + locationy +
                ", time='" + time + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
