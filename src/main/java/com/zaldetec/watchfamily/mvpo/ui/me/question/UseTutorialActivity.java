package com.zaldetec.watchfamily.mvpo.ui.me.question;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * How to use the app.
 */
public class UseTutorialActivity extends BaseActivity {
}
