/*
 * Tests the address picker. The platform geocoder answers with three fixed places, and the page
 * keeps those within 800 m of its search centre. That centre is the watched person's last
 * position, the point of a map tap, or a fixed point when no position is available. Each page
 * opens after MainActivity has run and settled against the same server.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.ui.home.fencing.SelectaddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.Arrays;

import standin.server.StandInServer;

/** J8 picking an address. */
@RunWith(RobolectricTestRunner.class)
public class SelectaddressActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private static Address place(String district, String title, double latitude, double longitude) {
        Address address = new Address(java.util.Locale.CHINA);
        address.setSubLocality(district);
        address.setFeatureName(title);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Places the platform geocoder gives: two near the watched person's last position, one near the fixed point. */
    private static void places() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow geocoder answers any point with this same list, up to the count asked for, so
        // the page's own distance check decides which places show.
        shadowOf(AMapLocationClient.geocoder(context)).setFromLocation(Arrays.asList(
                place("江北区", "观音桥步行街", 29.5660, 106.5940),
                place("江北区", "北城天街", 29.5650, 106.5920),
                place("渝中区", "朝天门广场", 29.5580, 106.5800)));
    }

    private SelectaddressActivity open(String seed, boolean withFix) throws Exception {
        server = AppRun.start(AppRun.ME, seed);
        Robolectric.setupActivity(MainActivity.class);
        AppRun.settle();
        places();
        if (withFix) {
            // Sets the platform location fix; the tests that pass true still expect a different
            // centre than this point.
            AppRun.platformFix(29.55, 106.55);
        }
        return Robolectric.setupActivity(SelectaddressActivity.class);
    }

    private static RecyclerView list(SelectaddressActivity activity) {
        return activity.findViewById(R.id.rl);
    }

    private static String seed() throws Exception {
        return AppRun.seed();
    }

    @Test
    public void theWatchedPersonsLastPositionCentresTheSearchAndATapReturnsThePlace() throws Exception {
        SelectaddressActivity activity = open(seed(), true);
        AppRun.await(() -> list(activity).getAdapter().getItemCount() > 0);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // The camera sits on 29.563, not on the platform fix at 29.55.
        assertEquals(29.563, map.cameraTarget.latitude, 1e-9);
        // the place over 800 m off is left out
        assertEquals(2, list(activity).getAdapter().getItemCount());

        AppRun.row(list(activity), 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The address is the district followed by the feature name, and the coordinates are those
        // of the tapped row.
        assertEquals("江北区北城天街", shadowOf(activity).getResultIntent().getStringExtra("address"));
        assertEquals(29.565, shadowOf(activity).getResultIntent().getDoubleExtra("Latitude", 0), 1e-9);
        assertEquals(106.592, shadowOf(activity).getResultIntent().getDoubleExtra("Longitude", 0), 1e-9);
    }

    @Test
    public void aMapTapListsThePlacesNearIt() throws Exception {
        SelectaddressActivity activity = open(seed(), false);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // From 29.5600, 106.5850, 朝天门广场 lies about 530 m away (222 m north, 484 m east at cos
        // 29.56° ≈ 0.87). 北城天街 is about 880 m and 观音桥步行街 about 1100 m away, so one row and one
        // marker remain.
        map.performMapClick(new LatLng(29.5600, 106.5850));
        AppRun.await(() -> list(activity).getAdapter().getItemCount() > 0);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("朝天门广场", ((TextView) AppRun.row(list(activity), 0).findViewById(R.id.name)).getText().toString());
        assertEquals(1, map.markers.size());
    }

    @Test
    public void aFailedSearchKeepsTheLoaderShown() throws Exception {
        SelectaddressActivity activity = open(seed(), false);
        // With Geocoder.isPresent() reporting false the search yields nothing: the list stays
        // empty and the bufferid loader stays shown.
        ShadowGeocoder.setIsPresent(false);
        ((MapView) activity.findViewById(R.id.map)).getMap().performMapClick(new LatLng(29.5600, 106.5850));
        AppRun.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bufferid).getVisibility());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void noPositionFallsBackToTheFixedPoint() throws Exception {
        // Turning agreed off in the seed takes away the agreed link the server's position lookup
        // needs for another user. No position comes back, and the page searches around its fixed
        // point.
        SelectaddressActivity activity = open(seed().replace("\"agreed\": true", "\"agreed\": false"), true);
        AppRun.await(() -> list(activity).getAdapter().getItemCount() > 0);
        // around 29.5603, 106.5849 only the square is within 800 m
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("朝天门广场", ((TextView) AppRun.row(list(activity), 0).findViewById(R.id.name)).getText().toString());
    }
}
