/*
 * Counts down on the main thread. setlongtime stores an absolute end time in epoch milliseconds,
 * removes any pending tick and runs one tick at once. Each tick shows the time left and posts
 * itself again a second later while time remains. Detaching the view removes the pending tick.
 */
package com.zaldetec.watchfamily.weightview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left until a moment as "HH:mm:ss", updated every second, and stops at
 * "00:00:00".
 */
public class CountdownspinkView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endTime - System.currentTimeMillis());
            // Rounds up to whole seconds, so 1500 ms left shows 00:00:02 and 00:00:00 appears only
            // when left is 0; hours are not capped, so 90000 s shows 25:00:00.
            long seconds = (left + 999) / 1000;
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            if (left > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownspinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setlongtime(long millis) {
        endTime = millis;
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
