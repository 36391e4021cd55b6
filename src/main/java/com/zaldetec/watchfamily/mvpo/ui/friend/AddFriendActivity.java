package com.zaldetec.watchfamily.mvpo.ui.friend;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * Adds a friend by phone number.
 */
public class AddFriendActivity extends BaseActivity {
}
