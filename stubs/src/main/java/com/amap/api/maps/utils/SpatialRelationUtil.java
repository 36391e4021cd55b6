// Stand-in for AMap's SpatialRelationUtil: the point of a line nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * Projects the point onto each segment of the line (in plain degrees, fine at street scale)
     * and returns the start index of the nearest segment with the projected point.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) return null;
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDistance = distance2(best, point);
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i), b = points.get(i + 1);
            double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude;
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0 ? 0 : ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / length2;
            t = Math.max(0, Math.min(1, t));
            LatLng projected = new LatLng(a.latitude + t * dy, a.longitude + t * dx);
            double d = distance2(projected, point);
            if (d < bestDistance) {
                bestDistance = d;
                bestIndex = i;
                best = projected;
            }
        }
        return new Pair<>(bestIndex, best);
    }

    private static double distance2(LatLng a, LatLng b) {
        double dx = a.longitude - b.longitude, dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }
}
