/*
 * Shows a dialog that holds only a spinning ProgressBar and cannot be cancelled, in one of two
 * themes, and dismisses it on request. Each show call builds a new Dialog and overwrites the
 * field, so closedialog dismisses only the latest one.
 */
package com.zaldetec.watchfamily.toolutil;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zaldetec.watchfamily.R;

/**
 * The loading dialog shown while a request runs.
 */
public class Showbuffer {
    private Dialog dialog;

    public Showbuffer showdialog(Context context) {
        return show(context, R.style.DialogTheme);
    }

    /**
     * The same dialog in the membership pages' style.
     */
    public Showbuffer showdialoggolden(Context context) {
        return show(context, R.style.TransparentDialog);
    }

    private Showbuffer show(Context context, int theme) {
        dialog = new Dialog(context, theme);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // The null check lets closedialog run before any show call without failing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
