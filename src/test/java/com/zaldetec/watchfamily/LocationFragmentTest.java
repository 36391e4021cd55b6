/*
 * Exercises the home screen's location card through MainActivity, and the static upload helpers of
 * LocationFragment and Datedbutil, against a server started by AppRun. Card tests launch with a
 * logged-in, trial, guard-less or logged-out seed and read the card texts, the map's marker and
 * circle, and where the track button leads. Upload tests feed a platform fix and a geocoder
 * result, then call updatelocation, putLocation or putLocationlist. Because the work finishes
 * asynchronously, they poll with AppRun.await on the server's stored positions and on the
 * CACHE_TABLE and BUFFER_TABLE rows of the MyDataBase database.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.zaldetec.watchfamily.entity.Locationentity;
import com.zaldetec.watchfamily.gaodeapi.Datedbutil;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.fragment.LocationFragment;
import com.zaldetec.watchfamily.mvpo.ui.location.LocationActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;
import com.zaldetec.watchfamily.toolutil.MyDataBase;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import standin.server.StandInServer;

/** J1 home map, J2 one fix and its upload, J3 batch upload, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    /**
     * The request count on this path shows how many single-fix uploads reached the server.
     */
    private static final String POSITION = "Newtool/Positioning/addPositionInfo235";
    private StandInServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * setupActivity runs the activity to resumed, which adds the home fragment and starts its
     * requests; settle waits for them.
     */
    private MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AppRun.settle();
        return activity;
    }

    private static AMap map(MainActivity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    @Test
    public void loggedInCardShowsTheGuardedPersonAndTheLastPlace() throws Exception {
        server = AppRun.start(AppRun.ME);
        MainActivity activity = launch();
        assertEquals("妈妈", AppRun.text(activity, R.id.nametext));
        assertEquals("13600000002", AppRun.text(activity, R.id.phonenumber));
        // Only the time part is checked, so the date of the last seeded record does not matter;
        // the circle of radius 100 surrounds that last place's marker.
        assertTrue(AppRun.text(activity, R.id.timeCurrent).endsWith(" 09:45:00"));
        assertEquals("重庆市江北区观音桥", AppRun.text(activity, R.id.locationInfo));
        assertEquals(1, map(activity).markers.size());
        assertEquals(1, map(activity).circles.size());
        assertEquals(100, map(activity).circles.get(0).getRadius(), 0);
        // a non-member's track button leads to the membership screen
        activity.findViewById(R.id.guiji).performClick();
        // Robolectric records the started intent instead of launching it, so the next started
        // activity shows where the track button leads.
        assertEquals(OpenvipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the view made again while the fragment lives keeps its one registration
        Fragment home = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detach destroys only the fragment's view and attach builds it again on the same
        // instance. EventBus throws if an already registered subscriber registers again, so this
        // sequence plus isRegistered checks that the rebuild leaves exactly one live registration.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void trialGuardianIsShownMasked() throws Exception {
        // Swapping the guarded id to yanshi makes the card show the trial account; the display
        // masks the middle of the number, while SharedUtil keeps the full number under
        // shouhuphone.
        String seed = AppRun.seed()
                .replace("\"guarded\": \"u1002\"", "\"guarded\": \"yanshi\"");
        server = AppRun.start(AppRun.ME, seed);
        MainActivity activity = launch();
        assertEquals("体验账号", AppRun.text(activity, R.id.nametext));
        assertEquals("139****1234", AppRun.text(activity, R.id.phonenumber));
        assertEquals("13900001234", SharedUtil.getString("shouhuphone"));
    }

    @Test
    public void aMemberWhoGuardsNobodySeesThemselfAndOpensTheirTrack() throws Exception {
        // Removing the only watcher relation leaves the user guarding nobody; as a member, the
        // card shows the user and the track button opens LocationActivity directly.
        server = AppRun.start(AppRun.ME, AppRun.seed().replace("{\"watcher\": \"u1001\", \"guarded\": \"u1002\", \"agreed\": true}", ""));
        AppRun.trialMember();
        MainActivity activity = launch();
        assertEquals("我自己", AppRun.text(activity, R.id.nametext));
        activity.findViewById(R.id.guiji).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsThePromptAndAsksNothing() throws Exception {
        // A null token means nobody is logged in; a zero count on the guardian-info path shows the
        // fragment sends no request in that state.
        server = AppRun.start(null);
        MainActivity activity = launch();
        assertEquals("你当前暂未登录", AppRun.text(activity, R.id.locationInfo));
        assertEquals(0, server.requestCount("Newtool/Shouhu/getShouhuPhoneInfo"));
        assertTrue(map(activity).markers.isEmpty());
    }

    /**
     * Sets both the platform position and the reverse-geocoded address line, so updatelocation
     * sees these exact coordinates and this place name.
     */
    private static void platformFix(double latitude, double longitude, String address) {
        Context context = RuntimeEnvironment.getApplication();
        AppRun.platformFix(latitude, longitude);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, address);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        shadowOf(AMapLocationClient.geocoder(context)).setFromLocation(Collections.singletonList(a));
    }

    @Test
    public void oneFixIsStoredAndUploadedThenBufferedWithinFiveMinutes() throws Exception {
        server = AppRun.start(AppRun.ME);
        platformFix(29.57, 106.55, "重庆市渝北区龙溪");
        // With no lastuploadtime stored, the first fix is uploaded at once: latitude and address
        // go into SharedUtil, the server stores the place name, and one cache row is written.
        LocationFragment.updatelocation(RuntimeEnvironment.getApplication());
        AppRun.await(() -> server.positionsOf("u1001").size() == 1);
        assertEquals("29.57", SharedUtil.getString("latitude"));
        assertEquals("重庆市渝北区龙溪", SharedUtil.getString("address"));
        assertEquals("重庆市渝北区龙溪", server.positionsOf("u1001").get(0).getString("placeName"));
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        AppRun.await(() -> Datedbutil.getdbcachelist(MyDataBase.CACHE_TABLE, db).size() == 1);

        // A second fix inside five minutes of the first upload goes to BUFFER_TABLE instead; the
        // POSITION count stays at one.
        platformFix(29.58, 106.56, "重庆市渝北区新牌坊");
        LocationFragment.updatelocation(RuntimeEnvironment.getApplication());
        AppRun.await(() -> Datedbutil.getdbcachelist(MyDataBase.BUFFER_TABLE, db).size() == 1);
        assertEquals(1, server.requestCount(POSITION));
        assertEquals("重庆市渝北区新牌坊", Datedbutil.getdbcachelist(MyDataBase.BUFFER_TABLE, db).get(0).getAddress());
    }

    @Test
    public void sameAddressReusesTheCachedCoordinates() throws Exception {
        server = AppRun.start(AppRun.ME);
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The cached row's address is the start of the address given to putLocation; putLocation
        // takes longitude before latitude.
        Datedbutil.addonecachedate(db, new Locationentity(29.5, 106.5, "2026-01-01 08:00:00", "重庆市渝中区朝天门", "GPS", null));
        LocationFragment.putLocation("106.9", "29.9", "重庆市渝中区朝天门广场", "2026-01-01 09:00:00", "GPS");
        AppRun.await(() -> server.positionsOf("u1001").size() == 1);
        // The server receives 29.5 and 106.5 from the cached row, not the 29.9 and 106.9 passed
        // in.
        assertEquals("29.5", server.positionsOf("u1001").get(0).getString("latitude"));
        assertEquals("106.5", server.positionsOf("u1001").get(0).getString("longitude"));
    }

    @Test
    public void uploadRuleCountsFiveMinutesFromTheLastUpload() throws Exception {
        server = AppRun.start(AppRun.ME);
        // Uses the same pattern as the value stored under lastuploadtime; the time is formatted in
        // the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With nothing stored the result is false; a last upload 4 minutes ago gives true; 6
        // minutes ago gives false again.
        assertFalse(Datedbutil.issuccessUpload(5));
        SharedUtil.putString("lastuploadtime", format.format(new Date(System.currentTimeMillis() - 4 * 60 * 1000)));
        assertTrue(Datedbutil.issuccessUpload(5));
        SharedUtil.putString("lastuploadtime", format.format(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        assertFalse(Datedbutil.issuccessUpload(5));
    }

    @Test
    public void batchUploadStoresTheListAndMovesTheBufferIntoTheCache() throws Exception {
        server = AppRun.start(AppRun.ME);
        SQLiteDatabase db = new MyDataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Locationentity buffered = new Locationentity(29.51, 106.51, "2026-01-01 07:00:00", "重庆市南岸区南坪", "GPS", null);
        // adddate writes to BUFFER_TABLE, as the read on the next line shows; the buffered rows
        // are sent as a Gson JSON list.
        Datedbutil.adddate(db, buffered);
        String list = new com.google.gson.Gson().toJson(Datedbutil.getdbcachelist(MyDataBase.BUFFER_TABLE, db));
        LocationFragment.putLocationlist(list, db);
        // Once the list is uploaded, the buffer empties and its one row reappears in CACHE_TABLE,
        // and the server stores its place name.
        AppRun.await(() -> Datedbutil.getdbcachelist(MyDataBase.BUFFER_TABLE, db).isEmpty());
        assertEquals("重庆市南岸区南坪", server.positionsOf("u1001").get(0).getString("placeName"));
        assertEquals(1, Datedbutil.getdbcachelist(MyDataBase.CACHE_TABLE, db).size());
    }
}
