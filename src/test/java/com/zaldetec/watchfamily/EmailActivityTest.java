/*
 * Opens EmailActivity with and without an emailnumber extra. With one, the address appears after a
 * label, the copy button puts the bare address on the clipboard and shows a toast. Without one,
 * the youxiangry row is GONE.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaldetec.watchfamily.mvpo.ui.me.EmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9 the contact email. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {
    @Test
    public void theAddressIsShownAndCopiedOrTheRowHidden() {
        // buildActivity with this intent, then setup, runs the activity through create, start and
        // resume with the extra in place.
        EmailActivity activity = Robolectric.buildActivity(EmailActivity.class, new Intent().putExtra("emailnumber", "help@family.example")).setup().get();
        assertEquals("邮箱：help@family.example", AppRun.text(activity, R.id.emiltext));
        activity.findViewById(R.id.emailcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("help@family.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // setupActivity uses a default intent that has no extras.
        EmailActivity without = Robolectric.setupActivity(EmailActivity.class);
        assertEquals(View.GONE, without.findViewById(R.id.youxiangry).getVisibility());
    }
}
