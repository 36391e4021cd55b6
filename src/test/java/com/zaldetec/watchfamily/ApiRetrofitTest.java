/*
 * Checks the shared HTTP client against a MockWebServer, and WelcomeActivity's proxy and VPN
 * checks against Robolectric's ConnectivityManager shadow. Each getPrices call queues one canned
 * JSON body, makes the call synchronously through toBlocking, asserts the body comes back
 * unchanged and returns the request the server recorded.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;

import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.mvpo.activity.WelcomeActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J15 the HTTP client, and the proxy and VPN checks its trust manager uses. */
@RunWith(RobolectricTestRunner.class)
public class ApiRetrofitTest {
    private final MockWebServer web = new MockWebServer();

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    private RecordedRequest getPrices() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"code\":1,\"info\":[]}"));
        // This blocks the test thread until the single queued response arrives, so every getPrices
        // call needs its own enqueue.
        String answer = ApiRetrofit.getInstance().getApiService().getPrices("watchfamily", "官网", "no").toBlocking().first();
        assertEquals("{\"code\":1,\"info\":[]}", answer);
        return web.takeRequest();
    }

    @Test
    public void requestsReachTheStoredBaseUrlAndOfflineOnesMayBeStale() throws Exception {
        web.start();
        // Clearing the singleton before storing the URL makes getInstance build its client after
        // BASE_SERVER_URL points at this server.
        AppRun.resetSingletons();
        SharedUtil.putString("BASE_SERVER_URL", web.url("/api/").toString());
        RecordedRequest online = getPrices();
        // The recorded path is the stored base path /api/ followed by the endpoint's relative
        // path.
        assertEquals("/api/Publicapi/Goods/getPrices", online.getPath());
        assertNull(online.getHeader("Cache-Control"));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request still reaches the server but carries Cache-Control
        // with max-stale=31536000, which is 365 × 86400 seconds, one year.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(getPrices().getHeader("Cache-Control").contains("max-stale=31536000"));
    }

    @Test
    public void proxyAndVpnComeFromThePlatform() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both checks are false until the shadow is given a proxy and a VPN transport.
        assertFalse(WelcomeActivity.isWifiProxy(context));
        assertFalse(WelcomeActivity.checkVPN(context));
        // A direct proxy set on the active network is enough to make isWifiProxy true.
        shadowOf(manager).setProxyForNetwork(manager.getActiveNetwork(), ProxyInfo.buildDirectProxy("127.0.0.1", 8888));
        assertTrue(WelcomeActivity.isWifiProxy(context));
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        // The network gets TRANSPORT_VPN and no other transport, and checkVPN must see it on the
        // active network.
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        assertTrue(WelcomeActivity.checkVPN(context));
    }
}
