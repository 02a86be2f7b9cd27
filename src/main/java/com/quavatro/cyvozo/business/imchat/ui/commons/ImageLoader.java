package com.quavatro.cyvozo.business.imchat.ui.commons;

import android.widget.ImageView;

/**
 * Loads a chat message's image into its view; supplied by the screen that shows the messages.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String imageUrl, String url, String avatarUrl, int widthLimit,
                   int heightLimit, int placeholder);
}
