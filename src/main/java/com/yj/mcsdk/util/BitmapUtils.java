/*
 * Downscales images while decoding and writes them out as JPEG files. decodeSampledBitmap reads
 * only the image bounds first, picks a sample size from them with calculateInSampleSize, then
 * decodes the pixels; the two compress methods decode that way, encode JPEG into memory and write
 * the bytes over the destination path.
 */
package com.yj.mcsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * The smaller of the two rounded ratios is used, so the less oversized side decides; images
     * within both limits keep 1. Example: 4000x3000 against 1000x1000 gives a width ratio of 4 and
     * a height ratio of 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode allocates no pixels and only fills
        // outWidth and outHeight; it must be cleared before the second decode or no bitmap comes
        // back.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean compressImage(String srcPath, int reqWidth, int reqHeight, int quality, String destPath) {
        // A missing or undecodable source gives a null bitmap and false before any file is
        // touched.
        Bitmap bitmap = decodeSampledBitmap(srcPath, reqWidth, reqHeight);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The JPEG is fully encoded in memory before the destination is deleted and rewritten.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);

        FileOutputStream outputStream = null;
        try {
            File destFile = new File(destPath);
            // An existing file is deleted and recreated; any I/O failure returns false, and the
            // stream is closed in finally either way.
            if (destFile.exists()) {
                destFile.delete();
            }

            destFile.createNewFile();
            outputStream = new FileOutputStream(destFile);
            buffer.writeTo(outputStream);
        } catch (Exception e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    public static boolean compressImageFile(File srcFile, int reqWidth, int reqHeight, int quality, String destPath) {
        // Same decode, encode and write steps as compressImage, for a File source.
        Bitmap bitmap = decodeSampledBitmap(srcFile.getPath(), reqWidth, reqHeight);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);

        FileOutputStream outputStream = null;
        try {
            File destFile = new File(destPath);
            if (destFile.exists()) {
                destFile.delete();
            }

            destFile.createNewFile();
            outputStream = new FileOutputStream(destFile);
            buffer.writeTo(outputStream);
        } catch (Exception e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }
}
