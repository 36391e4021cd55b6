/*
 * Drives the new membership page against StandInServer. Each test starts the server with the
 * logged-in user, opens the page and waits for the prices, then clicks and reads the views, the
 * dialogs and the server's request counts. Ad settings are written to SharedUtil before the page
 * opens so that the page finds them when it starts. The last test needs no server and checks the
 * pay result holder, the click throttle and the countdown view on their own.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipnewActivity;
import com.zaldetec.watchfamily.toolutil.OnMultiClickListener;
import com.zaldetec.watchfamily.toolutil.PayResult;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.weightview.CountdownspinkView;
import com.zaldetec.watchfamily.entity.MemberPricessBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/** J11 the new membership page with its ad mode, and the rules both membership pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class OpenvipnewActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        // The pay-result test starts no server and leaves this null, so the shutdown is guarded.
        if (server != null) {
            server.shutdown();
        }
    }

    private OpenvipnewActivity open() throws Exception {
        OpenvipnewActivity activity = Robolectric.setupActivity(OpenvipnewActivity.class);
        // A price text starting with ￥ shows that the plan list has come back from the server, so
        // tests read the page only after that.
        AppRun.await(() -> AppRun.text(activity, R.id.pricetext1).startsWith("￥"));
        return activity;
    }

    /** The ad configuration that code outside this page fetches and stores. */
    private static void adMode(String isGuankan) {
        SharedUtil.putBoolean("203", true);
        // Stored as a code-1 answer; the adDayLimit text here is what the click shows in the
        // isGuankan "1" test.
        SharedUtil.putString("getAdsetData70", "{\"code\":1,\"info\":{\"isGuankan\":\"" + isGuankan + "\",\"tanChuang\":\"观看广告领取会员\","
                + "\"adDayLimit\":\"今日观看次数已用完\",\"getHuiyuan\":\"领取成功\"}}");
        SharedUtil.putInt("advodie", 3);
        SharedUtil.putInt("advodiemax", 3);
        SharedUtil.putInt("advodieuse", 1);
        SharedUtil.putInt("advodieusesun", 3);
    }

    @Test
    public void plansLoad() throws Exception {
        server = AppRun.start(AppRun.ME);
        OpenvipnewActivity activity = open();
        assertEquals("￥10", AppRun.text(activity, R.id.pricetext1));
        assertEquals("年度会员", AppRun.text(activity, R.id.texttime3));
        assertEquals("立即开通", AppRun.text(activity, R.id.gotopayment));
    }

    @Test
    public void adViewsClaimMembershipUnderTheDayLimitAndAMemberLeavesAtOnce() throws Exception {
        server = AppRun.start(AppRun.ME);
        adMode("0");
        OpenvipnewActivity activity = open();
        // With isGuankan "0" the pay button offers a free claim and the lookadly view is hidden.
        assertEquals("免费领取会员", AppRun.text(activity, R.id.gotopayment));
        assertEquals(View.GONE, activity.findViewById(R.id.lookadly).getVisibility());
        for (int i = 1; i <= 3; i++) {
            int views = i;
            activity.findViewById(R.id.gotopayment).performClick();
            // views is a per-pass copy of i for the lambda. The server counts every request to a
            // path, refused ones included, so the count rises by one per click.
            AppRun.await(() -> server.requestCount("Publicapi/User/addAdViewLog70") == views);
            AppRun.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (i == 1) {
                // The server grants adRewardDays days and answers with code 2 and this text; only
                // the first answer is checked for it.
                assertEquals("恭喜您获得1天会员", AppRun.dialogMessage());
                AppRun.await(() -> SharedUtil.getBoolean("ismember"));
            }
        }
        // After the third request the dialog holds the text the server returns once the user's ad
        // views for today reach the seed's adDayLimit.
        assertEquals("今日领取次数已达上限，请明天再来", AppRun.dialogMessage());

        // Once membership is held, back finishes the page; in the isGuankan "1" test it stays
        // open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchingRequiredPastTheCountShowsTheLimit() throws Exception {
        server = AppRun.start(AppRun.ME);
        adMode("1");
        OpenvipnewActivity activity = open();
        activity.findViewById(R.id.gotopayment).performClick();
        // With isGuankan "1" the click shows the stored adDayLimit text and sends no ad-view
        // request.
        assertEquals("今日观看次数已用完", AppRun.dialogMessage());
        assertEquals(0, server.requestCount("Publicapi/User/addAdViewLog70"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void perDayPriceAndPlanLookupRules() throws Exception {
        server = AppRun.start(AppRun.ME);
        OpenvipnewActivity activity = open();
        // 68 / 30 = 2.2666… is shown as 2.26, so the per-day price is cut to two decimals, not
        // rounded; 1 / 3 gives 0.33.
        assertEquals("2.26/天", activity.getdatepice("68", "30"));
        assertEquals("0.33/天", activity.getdatepice("1", "3"));
        MemberPricessBean prices = new com.google.gson.Gson().fromJson("{\"code\":1,\"info\":["
                + "{\"id\":\"1\",\"goodsName\":\"月度会员\",\"payType\":\"wxpay\"},"
                + "{\"id\":\"2\",\"goodsName\":\"月度会员2\",\"payType\":\"zfb\"}]}", MemberPricessBean.class);
        // The name must equal goodsName exactly, while "wx" is enough to find payType "wxpay". The
        // zfb entry is named 月度会员2, so the second lookup gives null, and 月度 fails because it is
        // only a prefix.
        assertEquals("1", activity.getinfobean("月度会员", "wx", prices).getId());
        assertEquals(null, activity.getinfobean("月度会员", "zfb", prices));
        assertEquals(null, activity.getinfobean("月度", "wx", prices));
    }

    @Test
    public void payResultClickRateAndCountdownRules() throws Exception {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "ok");
        raw.put("memo", "done");
        PayResult result = new PayResult(raw);
        assertEquals("9000", result.getResultStatus());
        assertEquals("ok", result.getResult());
        assertEquals("done", result.getMemo());

        int[] clicks = {0};
        OnMultiClickListener listener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // Clicks come at 0, 0, 999 and 1000 ms, and only the first and the last reach
        // onMultiClick. A click therefore needs a full second since the last accepted one, and
        // ignored clicks do not restart that second.
        listener.onClick(view);
        listener.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        listener.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        listener.onClick(view);
        assertEquals(2, clicks[0]);

        CountdownspinkView countdown = new CountdownspinkView(RuntimeEnvironment.getApplication(), null);
        countdown.setlongtime(System.currentTimeMillis() + 3 * 3600 * 1000L + 5000);
        assertEquals("03:00:05", countdown.getText().toString());
        // The real sleep and the looper second together move the text on by one or two seconds, so
        // either value passes.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countdown.getText().toString().matches("03:00:0[34]"));
    }
}
