package com.zaldetec.watchfamily.mvpo.ui.me.login;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * Login with the phone's own number.
 */
public class OneKeyLoginActivity extends BaseActivity {
}
