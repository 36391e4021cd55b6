package com.zaldetec.watchfamily.mvpo.ui.me;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * How to keep locating in the background.
 */
public class OptimizationActivity extends BaseActivity {
}
