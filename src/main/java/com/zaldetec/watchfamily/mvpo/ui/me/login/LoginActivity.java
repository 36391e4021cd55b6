package com.zaldetec.watchfamily.mvpo.ui.me.login;

import android.os.Build;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Login with a password.
 */
public class LoginActivity extends BaseActivity {
    /**
     * An id of the device that stays the same across installs, made from its Build fields.
     */
    public static String getPesudoUniqueID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
