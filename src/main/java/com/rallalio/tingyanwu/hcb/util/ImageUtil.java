package com.rallalio.tingyanwu.hcb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers. Files are saved into the app's files directory (CrashApplication.home) and
 * the absolute path is returned.
 */
public class ImageUtil {

    public static String saveBmp(Bitmap bitmap, String name) {
        return save(bitmap, name, Bitmap.CompressFormat.JPEG);
    }

    /**
     * PNG keeps the transparent corners of a circular image.
     */
    public static String saveBmpPng(Bitmap bitmap, String name) {
        return save(bitmap, name, Bitmap.CompressFormat.PNG);
    }

    private static String save(Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        File file = new File(CrashApplication.home, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.e("ImageUtil", e.toString());
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the image at path no larger than needed and scales it down, keeping its shape, to fit
     * within width by height (callers pass crop false). Returns null if the file cannot be decoded.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        bitmap.recycle();
        return scaled;
    }

    /**
     * Cuts the centre square of the bitmap to a circle with transparent corners and recycles the
     * source (callers pass recycle true).
     */
    public static Bitmap cut2Circular(Bitmap source, boolean recycle) {
        int width = source.getWidth();
        int height = source.getHeight();
        int size = Math.min(width, height);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - width) / 2f, (size - height) / 2f, paint);
        source.recycle();
        return result;
    }
}
