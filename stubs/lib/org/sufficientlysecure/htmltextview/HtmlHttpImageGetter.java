// Stand-in for the html-textview library's HtmlHttpImageGetter: an empty placeholder at once, the http image once downloaded.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView textView;

    public HtmlHttpImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, new ColorDrawable(Color.TRANSPARENT));
        drawable.setBounds(0, 0, 0, 0);
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> show(drawable, bitmap));
                }
            } catch (Exception e) {
                Log.e("HtmlHttpImageGetter", source + ": " + e);
            }
        }).start();
        return drawable;
    }

    // Scales the image down to the text width, then re-sets the text so the new bounds are laid out.
    private void show(LevelListDrawable drawable, Bitmap bitmap) {
        BitmapDrawable image = new BitmapDrawable(textView.getResources(), bitmap);
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (max > 0 && width > max) {
            height = height * max / width;
            width = max;
        }
        image.setBounds(0, 0, width, height);
        drawable.addLevel(1, 1, image);
        drawable.setBounds(0, 0, width, height);
        drawable.setLevel(1);
        textView.setText(textView.getText());
    }
}
