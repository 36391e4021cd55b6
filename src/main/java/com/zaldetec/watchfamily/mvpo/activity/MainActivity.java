/*
 * Hosts the home map fragment and listens on the default EventBus for a FirstEvent whose message
 * is "permissions", answering it by opening the system location settings. Registration happens in
 * onCreate and ends in onDestroy, so events arrive only while the activity exists. Other screens
 * can call the static helpers: two of them check location providers and permissions, and
 * getUserInfo refreshes the stored profile settings from the server and calls back once they are
 * written.
 */
package com.zaldetec.watchfamily.mvpo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.mvpo.fragment.LocationFragment;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: shows the home map (LocationFragment) and opens the location settings when the
 * fragment reports location off.
 */
public class MainActivity extends BaseActivity {
    /**
     * Callback for getUserInfo; onOk runs on the main thread after the four profile settings are
     * stored.
     */
    public interface OnClickListeners {
        void onOk();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment manager is restoring the earlier fragment, so adding
        // another here would stack a second LocationFragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LocationFragment())
                    .commit();
        }
        // Paired with the unregister in onDestroy; without that the default bus would keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Other messages of the same event type are ignored here, and comparing from the literal
        // also copes with a null message.
        if ("permissions".equals(event.getMsg())) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean checkDangerousPermission(Activity activity, String[] permissions) {
        // Stops at the first permission not granted; an empty array passes the loop and returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the logged-in user, stores ismember, phonenumber, headimgurl and registertime, then
     * calls onOk. Nothing happens while logged out or when the server refuses.
     */
    public static void getUserInfo(String joinType, OnClickListeners listener) {
        // Logged out means no userID setting, which SharedUtil reads as null.
        if (SharedUtil.getString("userID") == null) {
            return;
        }
        // The request runs on the io scheduler and its answer is handled on the main thread, so
        // the listener can touch views.
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures end here: nothing is stored and onOk is not
                        // called.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        JSONObject answer = JSONObject.parseObject(s);
                        // Any code other than 1, including a missing code, which reads as 0,
                        // counts as a refusal.
                        if (answer.getIntValue("code") != 1) {
                            return;
                        }
                        JSONObject data = answer.getJSONObject("data");
                        // A missing ismember reads as false, and a missing text field reaches
                        // putString as null, which removes that key.
                        SharedUtil.putBoolean("ismember", data.getBooleanValue("ismember"));
                        SharedUtil.putString("phonenumber", data.getString("phone"));
                        SharedUtil.putString("headimgurl", data.getString("headimgurl"));
                        SharedUtil.putString("registertime", data.getString("registertime"));
                        listener.onOk();
                    }
                });
    }
}
