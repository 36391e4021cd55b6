package com.zaldetec.watchfamily.mvpo.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the reward video screen of the ad SDK, which is not rebuilt: it shows no ad and
 * grants nothing.
 */
public class RewardVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("暂无广告");
        setContentView(text);
    }
}
