/*
 * Reads a photo's EXIF orientation as a degree count and, when it is not zero, decodes the file,
 * rotates it by that angle and writes it over the original. readPictureDegree feeds
 * amendRotatePhoto, and the path returned is the one given in every case.
 */
package com.zaldetec.watchfamily.toolutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {
    /**
     * Turns the picture upright by its EXIF orientation and saves it back to the same path, as a
     * JPEG with no rotation left to apply. A picture already upright is left as it is.
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        int degree = readPictureDegree(originpath);
        // Zero also covers an unreadable EXIF, so such files are never decoded or rewritten.
        if (degree == 0) {
            return originpath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originpath);
        // decodeFile gives null when the file is not a decodable image; the file is then left
        // untouched.
        if (bitmap == null) {
            return originpath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Example: a 4000x3000 photo with degree 90 comes out 3000x4000. The true flag filters the
        // pixels while rotating.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(originpath)) {
            // Quality is 90 of 100, and the stream overwrites the original file.
            upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure is only printed; the caller still gets the path.
            e.printStackTrace();
        }
        return originpath;
    }

    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also land here and are treated as
                    // upright.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
