// Stand-in for the ChatKit library's ImageLoader: the app supplies how an url is loaded into an ImageView.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
