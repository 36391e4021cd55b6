package com.zaldetec.watchfamily.mvpo.ui.me;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * Questions and answers.
 */
public class QuestionActivity extends BaseActivity {
}
