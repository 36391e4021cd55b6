/*
 * Reports whether the app holds the audio-recording permission or the camera permission. Each
 * check returns true below Android 6.0 and otherwise asks ContextCompat at run time.
 */
package com.zaldetec.watchfamily.mvpo.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class Permissionutil {

    //检查录音权限
    public static boolean checkDangerousPermissionsly(Context context) {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO

        };
        // Runtime permission checks start at API 23 (M); earlier versions grant permissions at
        // install, so true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false at the first permission not granted. The array holds a single entry, so
        // only that one permission decides the result.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //检查相机权限
    public static boolean checkDangerousPermissionsxj(Context context) {
        String[] permissions = {
                Manifest.permission.CAMERA

        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
