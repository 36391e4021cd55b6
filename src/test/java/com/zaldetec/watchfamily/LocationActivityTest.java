/*
 * Drives the track screen under Robolectric against a local server started by AppRun, and checks
 * four things: how one day's records become map markers, polylines and a place list; what shows
 * when there are no records; that a non-member's time row leads to membership; and how a member's
 * chosen range is checked and split at today. Each test starts the server, opens the activity,
 * then calls AppRun.settle before reading the map so that pending requests have finished. The
 * @After method puts the default time zone back and shuts the server down, so a zone change cannot
 * leak into the next test.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;
import com.zaldetec.watchfamily.mvpo.ui.location.LocationActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.server.StandInServer;

/** J4 the track screen, with its time range rules. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * Captured once when the class loads, before any test changes the default zone, so stop can
     * restore it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private StandInServer server;

    @After
    public void stop() throws Exception {
        TimeZone.setDefault(ZONE);
        // Null when a test fails before AppRun.start returns, so shutdown is skipped rather than
        // throwing.
        if (server != null) {
            server.shutdown();
        }
    }

    /** As LocationFragment opens it for the guarded person. */
    private LocationActivity openTrack() throws Exception {
        // Friend id u1002 and type 2 select the guarded person's track rather than the user's own;
        // the activity reads these extras during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class);
        intent.putExtra("friendid", "u1002");
        intent.putExtra("name", "妈妈");
        intent.putExtra("type", 2);
        intent.putExtra("phonenumber", "13600000002");
        intent.putExtra("heardurl", "icon_groupsendheard");
        // setup runs the activity through create, start and resume, which sends the track request;
        // settle then waits for its reply.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        AppRun.settle();
        return activity;
    }

    /**
     * The map is reached through the MapView with id map; its markers and polylines lists are read
     * directly by the asserts.
     */
    private static AMap map(LocationActivity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    @Test
    public void todaysRecordsBecomeTheTrackAndThePlaceList() throws Exception {
        server = AppRun.start(AppRun.ME);
        LocationActivity activity = openTrack();
        AMap map = map(activity);
        // the moving cursor, the start and the end
        assertEquals(3, map.markers.size());
        // Index 1 is the first of today's records and index 2 the last, so their latitudes come
        // from the seeded records; polyline 0 is empty because nothing lies before today, and
        // polyline 1 joins today's two points.
        assertEquals(29.5603, map.markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(29.563, map.markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(2, map.polylines.size());
        assertEquals(0, map.polylines.get(0).getPoints().size());
        assertEquals(2, map.polylines.get(1).getPoints().size());

        // The place list opens in a dialog whose RecyclerView has one row per record, so two rows
        // match the two points above.
        activity.findViewById(R.id.looklocation).performClick();
        AppRun.settle();
        RecyclerView places = ShadowDialog.getLatestDialog().findViewById(R.id.ry);
        assertEquals(2, places.getAdapter().getItemCount());
    }

    @Test
    public void noRecordsShowsThePrompt() throws Exception {
        server = AppRun.start(AppRun.ME);
        // the user's own track: u1001 has no positions
        Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("phonenumber", "13700000001")).setup();
        AppRun.settle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("暂无您的位置"));
    }

    @Test
    public void nonMemberTimePickerOpensMembership() throws Exception {
        server = AppRun.start(AppRun.ME);
        LocationActivity activity = openTrack();
        // Without AppRun.trialMember the start-time row starts OpenvipActivity instead of a
        // picker; getNextStartedActivity returns the intent Robolectric recorded.
        activity.findViewById(R.id.starttimely).performClick();
        assertEquals(OpenvipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the picker for the given row, sets it to today plus daysFromToday at 00:00 and
     * confirms with sure2. Calendar.MONTH is zero-based, hence the +1 passed to setDate; for
     * example, -1 selects yesterday 00:00.
     */
    private static void pick(LocationActivity activity, int row, int daysFromToday) throws Exception {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Calendar.getInstance uses the default zone, so the picked day follows any zone a test
        // has set.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        ((HourAndMinutePicker) dialog.findViewById(R.id.hourAndMinutePicker)).setTime(0, 0);
        dialog.findViewById(R.id.sure2).performClick();
    }

    @Test
    public void memberWidensTheRangeAndTheTrackSplitsAtToday() throws Exception {
        server = AppRun.start(AppRun.ME);
        // Membership makes the time rows open pickers instead of the membership screen.
        AppRun.trialMember();
        LocationActivity activity = openTrack();
        // Tomorrow 00:00 as the start falls after the current end, so it is refused with a toast.
        // Yesterday is then accepted as the start, and an end two days back falls before that
        // start and is refused with the second toast.
        pick(activity, R.id.starttimely, 1);
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.starttimely, -1);
        pick(activity, R.id.endtimely, -2);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());

        // The track button requests records for the accepted range, from yesterday to the
        // unchanged end.
        activity.findViewById(R.id.guiji).performClick();
        AppRun.settle();
        AMap map = map(activity);
        // yesterday's point joined to today's first, then today's line
        List<LatLng> before = map.polylines.get(0).getPoints();
        // Polyline 0 runs from yesterday's point at 29.558 to today's first point at 29.5603 and
        // is drawn in the greed colour; polyline 1 still holds only today's two points; the start
        // marker moves to yesterday's point.
        assertEquals(29.558, before.get(0).latitude, 1e-9);
        assertEquals(29.5603, before.get(before.size() - 1).latitude, 1e-9);
        assertEquals(activity.getResources().getColor(R.color.greed), map.polylines.get(0).getColor());
        assertEquals(2, map.polylines.get(1).getPoints().size());
        assertEquals(29.558, map.markers.get(1).getPosition().latitude, 1e-9);
    }

    @Test
    public void todayIsTheLocalDayWhenTheUtcDateIsAnother() throws Exception {
        // a zone whose date is now the UTC date's day before (UTC-12) or after (UTC+14), hours
        // from its midnight
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The default zone is JVM-wide, so the app's date handling and pick's Calendar both see it
        // until stop restores ZONE.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour <= 10 ? "GMT-12:00" : "GMT+14:00"));
        server = AppRun.start(AppRun.ME);
        AppRun.trialMember();
        LocationActivity activity = openTrack();
        pick(activity, R.id.starttimely, -1);
        // The range starts yesterday in the local zone; today's line must hold only today's two
        // points, and yesterday's record must not be counted as today's because of the UTC date.
        activity.findViewById(R.id.guiji).performClick();
        AppRun.settle();
        // yesterday's point stays off today's line
        assertEquals(2, map(activity).polylines.get(1).getPoints().size());
    }
}
