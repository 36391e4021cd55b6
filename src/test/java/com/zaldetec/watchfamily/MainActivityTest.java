/*
 * Launches MainActivity with no server or token, idles the main looper, and expects the logged-out
 * name and prompt on the home card.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.fragment.LocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsTheLoggedOutCard() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the first fragment in the manager is the LocationFragment; any other first
        // fragment fails the cast.
        LocationFragment fragment = (LocationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("我自己", ((TextView) fragment.getView().findViewById(R.id.nametext)).getText().toString());
        assertEquals("你当前暂未登录", ((TextView) fragment.getView().findViewById(R.id.locationInfo)).getText().toString());
    }
}
