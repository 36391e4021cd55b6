package com.zaldetec.watchfamily;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Runs the app against the stand-in server as a run would: the server on loopback, its URL as
 * BASE_SERVER_URL and, when logged in, the seeded user's token as userID.
 */
public class AppRun {
    public static final String SEED = "stubs/server/seed.json";
    public static final String ME = "token-u1001";

    public static StandInServer start(String userToken) throws Exception {
        return start(userToken, seed());
    }

    /** The seed file's text, for a test to vary. */
    public static String seed() throws Exception {
        return new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
    }

    /** Membership as a user gets it here: the server's trial, taken on the membership page. */
    public static void trialMember() throws Exception {
        OpenvipActivity vip = Robolectric.setupActivity(OpenvipActivity.class);
        settle();
        vip.findViewById(R.id.ontrial).performClick();
        await(() -> SharedUtil.getBoolean("ismember"));
    }

    /** The platform's last GPS fix, with the location permission granted. */
    public static void platformFix(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    public static StandInServer start(String userToken, String seed) throws Exception {
        StandInServer server = StandInServer.start(0, seed);
        resetSingletons();
        SharedUtil.putString("BASE_SERVER_URL", server.url());
        SharedUtil.putString("userID", userToken);
        return server;
    }

    /** Drops the process-wide singletons an earlier test in the same sandbox made. */
    public static void resetSingletons() throws Exception {
        reset(ApiRetrofit.class, "mApiRetrofit");
        reset(EventBus.class, "defaultInstance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Lets requests under way finish and their answers reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The row at that position, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView of the screen. */
    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
