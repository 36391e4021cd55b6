package com.zaldetec.watchfamily;

import android.app.Application;
import android.content.Context;

import com.zaldetec.watchfamily.api.ApiConstant;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

/**
 * The application. Stores the defaults of BASE_SERVER_URL and appStore when none is stored.
 */
public class AppContext extends Application {
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        if (SharedUtil.getString("BASE_SERVER_URL") == null) {
            SharedUtil.putString("BASE_SERVER_URL", ApiConstant.BASE_SERVER_URL);
        }
        if (SharedUtil.getString("appStore") == null) {
            SharedUtil.putString("appStore", getString(R.string.appStore));
        }
    }
}
