package com.zaldetec.watchfamily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.watchfamily.mvpo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: starts the stand-in server on loopback, stores its URL as BASE_SERVER_URL and
 * logs in the seeded user, launches the launcher under Robolectric, lets it settle and prints the
 * texts the first screen shows. Not part of the test run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.start(AppRun.ME);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AppRun.settle();
        System.out.println("---- first screen ----");
        print(activity.getWindow().getDecorView());
        System.out.println("----------------------");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
