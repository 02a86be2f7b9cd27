/*
 * Adapts the banner library's ImageLoader to Glide, loading whatever path object the banner
 * supplies into its ImageView.
 */
package com.pelvonia.amino.star;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the application context, so the load follows the app's lifecycle rather than the
        // activity's.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);

    }
}
