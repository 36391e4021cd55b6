// Stand-in for the image picker: hands on to the system's image-picking intent
// (ACTION_GET_CONTENT for the chosen mime types); obtainResult reads the Uris it returns.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Creator choose(Set<MimeType> types) {
        return new Creator(activity, types);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public static class Creator {
        private final Activity activity;
        private final Set<MimeType> types;
        private int maxSelectable = 1;

        Creator(Activity activity, Set<MimeType> types) {
            this.activity = activity;
            this.types = types;
        }

        /**
         * These seven options are ignored here, so no theme, grid size or camera capture applies,
         * unlike Matisse.
         */
        public Creator countable(boolean countable) {
            return this;
        }

        public Creator maxSelectable(int max) {
            maxSelectable = max;
            return this;
        }

        public Creator gridExpectedSize(int size) {
            return this;
        }

        public Creator restrictOrientation(int orientation) {
            return this;
        }

        public Creator thumbnailScale(float scale) {
            return this;
        }

        public Creator theme(int themeId) {
            return this;
        }

        public Creator imageEngine(ImageEngine engine) {
            return this;
        }

        public Creator captureStrategy(CaptureStrategy strategy) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            String[] mimeTypes = new String[types.size()];
            int i = 0;
            for (MimeType type : types) mimeTypes[i++] = type.mimeType;
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // Only single or multiple choice is passed on, so the system picker does not stop at
            // maxSelectable as Matisse does.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
