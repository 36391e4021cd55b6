/*
 * Offers a static helper that puts a text on the system clipboard under the label "text",
 * replacing what was there.
 */
package com.zaldetec.watchfamily.mvpo.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;

/**
 * The contact phone page.
 */
public class PhoneActivity extends BaseActivity {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
