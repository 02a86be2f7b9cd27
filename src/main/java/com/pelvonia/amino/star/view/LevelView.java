/*
 * Small view that holds one level icon image. initView inflates it, and setIcon either loads an
 * icon from a URL through ImageLoader or hides the image.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

public class LevelView extends LinearLayout {

    private Context context;
    private ImageView ivLevel;

    public LevelView(Context context) {
        super(context);
        initView(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_level,this);
        ivLevel=findViewById(R.id.iv_level);
    }

    /**
     * A null or empty URL hides only the inner image, not this view. A later non-empty URL makes
     * the image visible again before loading it.
     */
    public void setIcon(String iconUrl){
        if(!TextUtils.isEmpty(iconUrl)){
            ivLevel.setVisibility(VISIBLE);
            ImageLoader.with(context)
                    .url(iconUrl)
                    .into(ivLevel);
        }else{
            ivLevel.setVisibility(GONE);
        }
    }
}
