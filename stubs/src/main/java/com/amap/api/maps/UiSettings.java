// Stand-in for AMap's UiSettings: keeps the two switches the app sets.
package com.amap.api.maps;

public class UiSettings {
    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
