/*
 * Drives the membership screen against the server: the plan cards, the pay channel dialog, payment
 * through the PayTask and WXAPIFactory test hooks, the trial, the leave dialog, the policy link
 * and the redirect. open() starts the server and waits for the first price text, because plans
 * load asynchronously. pay() taps the pay button, then one button of the channel dialog; the order
 * asserts show BUTTON_NEUTRAL giving zfb and BUTTON_POSITIVE giving wx. The @After method resets
 * the hooks' static result status, installed flag and recorded orders and requests, so payments do
 * not carry into the next test.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldetec.watchfamily.mvpo.activity.WebViewActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipnewActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

/** J10 membership: plans, payment (unpaid stand-ins), trial, leave dialog, policy, redirect. */
@RunWith(RobolectricTestRunner.class)
public class OpenvipActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        // 6001 is restored as the default result status; one test sets 9000 to complete a payment.
        PayTask.setResultStatusForTest("6001");
        WXAPIFactory.setInstalledForTest(false);
        PayTask.orders.clear();
        WXAPIFactory.sent.clear();
        if (server != null) {
            server.shutdown();
        }
    }

    private OpenvipActivity open(String userToken, String seed) throws Exception {
        // A null token opens the screen logged out.
        server = AppRun.start(userToken, seed);
        OpenvipActivity activity = Robolectric.setupActivity(OpenvipActivity.class);
        AppRun.await(() -> AppRun.text(activity, R.id.pricetext1).startsWith("￥"));
        return activity;
    }

    private static String seed() throws Exception {
        return AppRun.seed();
    }

    /** The pay button, then a channel of the choice dialog. */
    private static void pay(OpenvipActivity activity, int channel) {
        activity.findViewById(R.id.gotopayment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(channel).performClick();
    }

    @Test
    public void plansAreSortedByWeightAndMergedAcrossChannels() throws Exception {
        OpenvipActivity activity = open(AppRun.ME, seed());
        // Plans are ordered by their quanZhong weight, giving week, month and year.
        assertEquals("周会员", AppRun.text(activity, R.id.texttime1));
        assertEquals("月度会员", AppRun.text(activity, R.id.texttime2));
        assertEquals("年度会员", AppRun.text(activity, R.id.texttime3));
        // price from zfb, original price and per-day price
        assertEquals("￥10", AppRun.text(activity, R.id.pricetext1));
        assertEquals("原价20", AppRun.text(activity, R.id.pricedatetext1));
        // 10 yuan over 7 days is 1.428..., shown as 1.42, so the value is cut to two decimals
        // rather than rounded; the year plan's 168/365 = 0.460... shows as 0.46.
        assertEquals("1.42/天", AppRun.text(activity, R.id.datetiem1));
        assertEquals("7天全部功能", AppRun.text(activity, R.id.description1));
        // The timer text is allowed to read 00:02 or 00:03, so a tick during loading does not fail
        // the match.
        assertTrue(AppRun.text(activity, R.id.datetimeid).matches("00:0[23]:\\d\\d"));

        // The third plan starts selected; selecting the first clears it and switches the monthvip
        // and nomonthvip views.
        assertTrue(activity.findViewById(R.id.purchase3).isSelected());
        activity.findViewById(R.id.purchase1).performClick();
        assertTrue(activity.findViewById(R.id.purchase1).isSelected());
        assertFalse(activity.findViewById(R.id.purchase3).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.monthvip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nomonthvip).getVisibility());
    }

    @Test
    public void aPlanInOneChannelOffersOnlyThatChannel() throws Exception {
        // Removes the zfb year entry and the trailing comma before it so the seed stays valid
        // JSON, leaving the year plan only in wx at 168.
        String seed = seed().replace("{\"id\": \"32\", \"goodsName\": \"年度会员\", \"payType\": \"zfb\", \"price\": \"158\", \"yuanPrice\": \"360\", \"huiyuanDays\": \"365\", \"description\": \"365天全部功能\", \"quanZhong\": \"3\"}", "")
                .replace("\"quanZhong\": \"3\"},\n", "\"quanZhong\": \"3\"}\n");
        OpenvipActivity activity = open(AppRun.ME, seed);
        assertEquals("￥168", AppRun.text(activity, R.id.pricetext3));
        assertEquals("0.46/天", AppRun.text(activity, R.id.datetiem3));
        activity.findViewById(R.id.gotopayment).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the wx button stays visible, since the selected year plan now exists in one
        // channel.
        assertEquals(View.VISIBLE, choice.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, choice.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void alipayOrdersStayUnpaidUnlessTheStandInIsSetToPaid() throws Exception {
        OpenvipActivity activity = open(AppRun.ME, seed());
        pay(activity, DialogInterface.BUTTON_NEUTRAL);
        AppRun.await(() -> PayTask.orders.size() == 1);
        AppRun.settle();
        // With the default status the zfb order for 158 is created, but the activity stays open
        // and no user-info refresh is requested.
        assertEquals("zfb", server.orders().get(0).getString("channel"));
        assertEquals("158", server.orders().get(0).getString("amount"));
        assertFalse(activity.isFinishing());
        assertEquals(0, server.requestCount("Publicapi/User/getUserInfo"));

        PayTask.setResultStatusForTest("9000");
        // Advances the main looper's clock by two seconds before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        pay(activity, DialogInterface.BUTTON_NEUTRAL);
        AppRun.await(activity::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requestCount("Publicapi/User/getUserInfo"));
        // After success the activity finishes with a toast and refreshes user info once, yet
        // ismember still reads false.
        assertFalse(SharedUtil.getBoolean("ismember"));
    }

    @Test
    public void wechatNeedsTheClientThenCarriesTheServersPrepayFields() throws Exception {
        OpenvipActivity activity = open(AppRun.ME, seed());
        pay(activity, DialogInterface.BUTTON_POSITIVE);
        // With no client installed, only the toast appears.
        AppRun.await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        WXAPIFactory.setInstalledForTest(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        pay(activity, DialogInterface.BUTTON_POSITIVE);
        AppRun.await(() -> !WXAPIFactory.sent.isEmpty());
        PayReq req = WXAPIFactory.sent.get(0);
        // orders().get(1) is read because the first tap also recorded an order; the prepay id is
        // "wx" plus that order's id.
        assertEquals("wx" + server.orders().get(1).getString("id"), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("wx", server.orders().get(1).getString("channel"));
    }

    @Test
    public void theTrialGrantsMembershipOnce() throws Exception {
        OpenvipActivity activity = open(AppRun.ME, seed());
        activity.findViewById(R.id.ontrial).performClick();
        // The first tap grants membership and shows a dialog starting with the success text; the
        // second shows the already-tried text, and ismember stays true.
        AppRun.await(() -> SharedUtil.getBoolean("ismember"));
        AppRun.settle();
        assertTrue(AppRun.dialogMessage().startsWith("试用开通成功"));
        activity.findViewById(R.id.ontrial).performClick();
        AppRun.await(() -> AppRun.dialogMessage().equals("您已经试用过了，请开通会员"));
        assertTrue(SharedUtil.getBoolean("ismember"));
    }

    @Test
    public void loggedOutTrialBackPolicyAndRedirect() throws Exception {
        OpenvipActivity activity = open(null, seed());
        activity.findViewById(R.id.ontrial).performClick();
        // Logged out, the trial button leads to OneKeyLoginActivity instead of granting anything.
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Spanned policy = (Spanned) ((TextView) activity.findViewById(R.id.vipPolicytext)).getText();
        // The first clickable span in the policy text opens WebViewActivity with the vipPolicy
        // string as its url extra.
        policy.getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(activity.findViewById(R.id.vipPolicytext));
        android.content.Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.vipPolicy), web.getStringExtra("url"));

        // Back is routed through onKeyDown, which shows the leave dialog; its close button
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        // With the flag under key 203 set, a new OpenvipActivity starts OpenvipnewActivity and
        // finishes itself.
        SharedUtil.putBoolean("203", true);
        OpenvipActivity redirected = Robolectric.setupActivity(OpenvipActivity.class);
        assertEquals(OpenvipnewActivity.class.getName(), shadowOf(redirected).getNextStartedActivity().getComponent().getClassName());
        assertTrue(redirected.isFinishing());
    }
}
