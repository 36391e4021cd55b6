/*
 * Drives FencingActivity against a local server whose seed text each test changes by plain string
 * replacement. open starts the server with the seeded user's token, lets MainActivity run and
 * settle, then opens the fence screen with a name extra. pickAndSave returns a picked address
 * through the result path and taps a radius and save. ADD's request count tells whether a save
 * reached the add endpoint.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zaldetec.watchfamily.entity.FirstsEvent;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.ui.home.fencing.FencingActivity;
import com.zaldetec.watchfamily.mvpo.ui.home.fencing.SelectaddressActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.server.StandInServer;

/** J7 the geofence. */
@RunWith(RobolectricTestRunner.class)
public class FencingActivityTest {
    private static final String ADD = "Newtool/Weilan/addfencing";
    private StandInServer server;

    /**
     * The field stays null if start throws inside open, so shutdown is guarded.
     */
    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** The home screen stores the guarded person first, as the app does before this screen. */
    private FencingActivity open(String seed) throws Exception {
        server = AppRun.start(AppRun.ME, seed);
        Robolectric.setupActivity(MainActivity.class);
        AppRun.settle();
        FencingActivity activity = Robolectric.buildActivity(FencingActivity.class, new Intent().putExtra("name", "妈妈")).setup().get();
        AppRun.settle();
        return activity;
    }

    private static String seed(String from, String to) throws Exception {
        // String.replace swaps every occurrence, not only the first.
        return AppRun.seed().replace(from, to);
    }

    /** Picks an address in SelectaddressActivity (request 2) and a radius, then saves. */
    private static void pickAndSave(FencingActivity activity, int radius) throws Exception {
        activity.findViewById(R.id.selectaddress).performClick();
        // Taking the next activity started for a result, and checking its class, proves that the
        // tap opened the picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectaddressActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("address", "渝中区朝天门广场").putExtra("Latitude", 29.5603).putExtra("Longitude", 106.5848);
        // Delivers RESULT_OK with an address and coordinates to the screen, as the picker would on
        // return.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        activity.findViewById(radius).performClick();
        activity.findViewById(R.id.setfencing).performClick();
    }

    @Test
    public void savesAddsThenUpdatesAndDeletesTheFence() throws Exception {
        FencingActivity activity = open(seed("", ""));
        // Saving before an address is picked only shows a toast.
        activity.findViewById(R.id.setfencing).performClick();
        assertEquals("请选择围栏地址", ShadowToast.getTextOfLatestToast());

        pickAndSave(activity, R.id.gb2);
        // Radio button gb2 gives 300 metres, and the fencingly row appears once the save succeeds.
        AppRun.await(() -> activity.findViewById(R.id.fencingly).getVisibility() == View.VISIBLE);
        assertEquals("渝中区朝天门广场", AppRun.text(activity, R.id.address));
        assertEquals("300米", AppRun.text(activity, R.id.radius));
        // The server must also have pushed a socket message containing "sestfence" to u1002.
        AppRun.await(() -> server.socketMessagesFor("u1002").contains("sestfence"));

        activity.findViewById(R.id.gb4).performClick();
        activity.findViewById(R.id.setfencing).performClick();
        AppRun.await(() -> "1000米".equals(AppRun.text(activity, R.id.radius)));
        assertEquals("1000", server.fencesOf("u1001").get(0).getString("radius"));
        assertEquals(1, server.fencesOf("u1001").size());
        // Two saves, yet only one ADD request and one stored fence, so the second save updates the
        // fence instead of adding another.
        assertEquals(1, server.requestCount(ADD));

        // Delete asks for confirmation first, and only the positive button removes the fence and
        // hides the row.
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> activity.findViewById(R.id.fencingly).getVisibility() == View.GONE);
        assertTrue(server.fencesOf("u1001").isEmpty());

        activity.findViewById(R.id.typeswitch).performClick();
        // The sticky event is read from the default EventBus, which AppRun.start renewed for this
        // test.
        assertEquals("gotoFriendFragment", EventBus.getDefault().getStickyEvent(FirstsEvent.class).getMsg());
    }

    @Test
    public void withoutAgreementTheRequestCanBeSentAgain() throws Exception {
        // With agreed set to false, save shows a dialog instead of adding the fence.
        FencingActivity activity = open(seed("\"agreed\": true", "\"agreed\": false"));
        pickAndSave(activity, R.id.gb1);
        AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Its positive button sends one message to u1002 with infoType 2, and no ADD request is
        // made.
        AppRun.await(() -> server.messagesTo("u1002").size() == 1);
        assertEquals("2", server.messagesTo("u1002").get(0).getString("infoType"));
        assertEquals(0, server.requestCount(ADD));
    }

    @Test
    public void aSaveThatCannotReachTheServerSaysSo() throws Exception {
        FencingActivity activity = open(AppRun.seed());
        pickAndSave(activity, R.id.gb1);
        // the agreement check is under way; the fence itself goes to a port where nothing listens
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        // The singleton is cleared so the next request builds a client from the unreachable URL.
        AppRun.resetSingletons();
        SharedUtil.putString("BASE_SERVER_URL", "http://127.0.0.1:" + gone.getLocalPort() + "/");
        AppRun.await(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request ends in the network toast, and the add never reached the running
        // server.
        assertEquals(0, server.requestCount(ADD));
    }

    @Test
    public void theDemoPhoneSavesNothing() throws Exception {
        // The guarded id becomes yanshi and a phone value in the seed is replaced.
        FencingActivity activity = open(seed("\"guarded\": \"u1002\"", "\"guarded\": \"yanshi\"").replace("13900001234", "13000000000"));
        pickAndSave(activity, R.id.gb1);
        // The success toast appears straight away. settle then gives any request time to arrive,
        // and still no ADD request is counted.
        assertEquals("虚拟好友电子围栏设置成功", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(0, server.requestCount(ADD));
    }
}
