// Stand-in for the AMap map (com.amap.api.maps), a renderer that cannot run here. It draws nothing:
// it keeps what was added (markers, circles, polylines, camera) so a run can read it back.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public MyLocationStyle myLocationStyle;
    public LatLng cameraTarget;
    public LatLngBounds cameraBounds;
    public float zoom;
    public boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationPending;

    AMap(Context context) {
        this.context = context;
    }

    /**
     * The SDK returns the map's content approval number; this stub always returns an empty string.
     */
    public String getMapContentApprovalNumber() {
        return "";
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * No camera moves: the last zoom and target are kept, and bounds also set the target to their
     * center.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) zoom = update.zoom;
        if (update.target != null) cameraTarget = update.target;
        if (update.bounds != null) {
            cameraBounds = update.bounds;
            cameraTarget = update.bounds.getCenter();
        }
    }

    /**
     * Unlike the SDK, which keeps locating on its own, this stub posts at most one platform
     * last-known fix per call.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        postMyLocation();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        postMyLocation();
    }

    /** A tap on the map at this point, as a user's touch would give it. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    /** The platform's fix reaches the listener on a later turn of the main looper. */
    private void postMyLocation() {
        if (myLocationPending || !myLocationEnabled || myLocationChangeListener == null) return;
        myLocationPending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            myLocationPending = false;
            Location fix = lastFix(context);
            if (myLocationEnabled && myLocationChangeListener != null && fix != null) {
                myLocationChangeListener.onMyLocationChange(fix);
            }
        });
    }

    /** The newest fix the platform holds, from GPS or the network provider. */
    public static Location lastFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
