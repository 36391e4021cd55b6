/*
 * Opens DevicesdetailsActivity against a local server started with the seed data and checks how
 * the screen fills its device fields. Each test starts the server through AppRun.start, with or
 * without the seeded user's token, and shuts it down afterwards. One test waits for the answer to
 * be bound and checks every field. The other shows that a refused answer leaves the layout's
 * placeholder texts unchanged.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;


import com.zaldetec.watchfamily.mvpo.ui.home.DevicesdetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** J5 the guarded phone's device details. */
@RunWith(RobolectricTestRunner.class)
public class DevicesdetailsActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        // The field stays null if AppRun.start throws, so the check keeps shutdown from failing in
        // that case.
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void showsEveryFieldOfTheDeviceRecord() throws Exception {
        server = AppRun.start(AppRun.ME);
        DevicesdetailsActivity activity = Robolectric.setupActivity(DevicesdetailsActivity.class);
        // Waits until phonetext leaves its placeholder, which shows the answer has been bound; the
        // other fields are read only after that.
        AppRun.await(() -> !AppRun.text(activity, R.id.phonetext).equals("未知"));
        assertEquals("13600000002", AppRun.text(activity, R.id.phonetext));
        assertEquals("在线", AppRun.text(activity, R.id.onlinetext));
        assertEquals("HUAWEI P40", AppRun.text(activity, R.id.modeltext));
        assertEquals("Android 10", AppRun.text(activity, R.id.systemtext));
        assertEquals("56", AppRun.text(activity, R.id.appnumbertext));
        assertEquals("82%", AppRun.text(activity, R.id.electrictext));
        assertEquals("WIFI", AppRun.text(activity, R.id.intenttext));
        assertEquals("1080x2340", AppRun.text(activity, R.id.resolvingtext));
        assertEquals("10.20.30.40", AppRun.text(activity, R.id.iptext));
        assertEquals("重庆市渝中区", AppRun.text(activity, R.id.addresstext));
        // Only the time part is checked with endsWith, so the date in front of it does not matter.
        assertEquals(true, AppRun.text(activity, R.id.lasttimetext).endsWith(" 07:55:00"));
    }

    @Test
    public void aRefusedAnswerLeavesTheLayoutTexts() throws Exception {
        // logged out: the server answers code 0
        server = AppRun.start(null);
        DevicesdetailsActivity activity = Robolectric.setupActivity(DevicesdetailsActivity.class);
        // Waits until exactly one device info request has reached the server. settle then lets its
        // answer reach the main thread before the placeholders are checked.
        AppRun.await(() -> server.requestCount("Newtool/Shouhu/getShouhuPhoneInfo") == 1);
        AppRun.settle();
        assertEquals("未知", AppRun.text(activity, R.id.phonetext));
        assertEquals("未知", AppRun.text(activity, R.id.onlinetext));
    }
}
