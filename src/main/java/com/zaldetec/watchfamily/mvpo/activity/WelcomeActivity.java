package com.zaldetec.watchfamily.mvpo.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.text.TextUtils;

/**
 * The splash screen; ApiRetrofit asks it whether the connection goes through a proxy or a VPN.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * True when the active network (Wi-Fi) or the system has a proxy set.
     */
    public static boolean isWifiProxy(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        ProxyInfo proxy = network == null ? null : manager.getProxyForNetwork(network);
        if (proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0) {
            return true;
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && Integer.parseInt(port) > 0;
    }

    /**
     * True when the active network runs over a VPN.
     */
    public static boolean checkVPN(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
