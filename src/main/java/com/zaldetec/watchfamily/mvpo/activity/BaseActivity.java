package com.zaldetec.watchfamily.mvpo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity the app's screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
