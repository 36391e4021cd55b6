/*
 * Checks two Permissionutil queries against the app's granted permissions: both are false on a
 * fresh app. The first turns true once RECORD_AUDIO is granted, and the second only after CAMERA
 * is granted as well.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zaldetec.watchfamily.mvpo.ui.home.Permissionutil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16 the audio and camera permission checks. */
@RunWith(RobolectricTestRunner.class)
public class PermissionutilTest {
    @Test
    public void falseUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Permissionutil.checkDangerousPermissionsly(app));
        assertFalse(Permissionutil.checkDangerousPermissionsxj(app));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Permissionutil.checkDangerousPermissionsly(app));
        // Audio alone does not satisfy the camera check.
        assertFalse(Permissionutil.checkDangerousPermissionsxj(app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(Permissionutil.checkDangerousPermissionsxj(app));
    }
}
