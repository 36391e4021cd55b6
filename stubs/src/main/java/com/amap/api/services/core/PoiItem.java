// Stand-in for AMap's place: filled from a platform Geocoder address.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String tel;

    public PoiItem(String title, LatLonPoint point, String provinceName, String cityName, String adName, String tel) {
        this.title = title;
        this.point = point;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.tel = tel;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getTel() {
        return tel;
    }
}
