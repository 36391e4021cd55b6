// Stand-in for AMap's place search (AMap's servers): hands on to the platform Geocoder's
// getFromLocation for the bound's centre, page size as the limit, and keeps the places inside the
// bound's radius. Results come on the main looper; a failed search (no geocoder, or its error)
// gives a null result and an error code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        /**
         * The type and city arguments are ignored in this stub, unlike AMap, which uses them to
         * narrow the search.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * The page number is stored but search never reads it, so every page returns the same
         * places, unlike AMap, which pages its results.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (query == null) throw new AMapException("query is null");
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            ArrayList<PoiItem> items = search();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPoiSearched(items == null ? null : new PoiResult(items), items == null ? 1802 : 1000);
            });
        }).start();
    }

    private ArrayList<PoiItem> search() {
        if (bound == null || !Geocoder.isPresent()) return null;
        LatLonPoint c = bound.center;
        try {
            List<Address> addresses = AMapLocationClient.geocoder(context).getFromLocation(c.getLatitude(), c.getLongitude(), query.pageSize);
            ArrayList<PoiItem> items = new ArrayList<>();
            if (addresses == null) return items;
            for (Address a : addresses) {
                if (!a.hasLatitude() || !a.hasLongitude()) continue;
                float[] meters = new float[1];
                Location.distanceBetween(c.getLatitude(), c.getLongitude(), a.getLatitude(), a.getLongitude(), meters);
                if (meters[0] > bound.radius) continue;
                String title = a.getFeatureName() != null ? a.getFeatureName() : a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                // A keyword keeps only places whose title contains it, matched case-sensitively,
                // whereas AMap matches the keyword on its servers.
                if (query.keyword != null && !query.keyword.isEmpty() && !title.contains(query.keyword)) continue;
                String district = a.getSubLocality() != null ? a.getSubLocality() : "";
                items.add(new PoiItem(title, new LatLonPoint(a.getLatitude(), a.getLongitude()), a.getAdminArea(), a.getLocality(), district, a.getPhone()));
            }
            return items;
        } catch (IOException e) {
            return null;
        }
    }
}
