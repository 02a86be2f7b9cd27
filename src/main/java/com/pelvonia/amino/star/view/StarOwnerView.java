/*
 * Shows a single badge icon whose picture is picked from an integer role type, or hides that icon.
 * The enclosing layout keeps its own visibility, and only the inner ImageView changes.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;

/**
 * 星的等级标识
 */
public class StarOwnerView extends LinearLayout {

    private Context context;

    private ImageView imageView;

    public StarOwnerView(Context context) {
        super(context);
        initView(context);
    }

    public StarOwnerView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_star_owner,this);
        imageView = findViewById(R.id.iv_star_master);
    }

    /**
     * Toggles only the icon and leaves whatever picture setShowPic chose last.
     */
    public void setShow(boolean isShow){
        if(isShow){
            imageView.setVisibility(VISIBLE);
        }else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Types 1, 2 and 3 each pick their own drawable and make the icon visible. Any other value,
     * such as 0, ends with the icon GONE, even though it was first set VISIBLE.
     */
    public void setShowPic(int type){
        imageView.setVisibility(VISIBLE);
        if(type == 1){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_master_manager));
        }else if(type == 2){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_master));
        }else if(type == 3){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.star_master_keeper));
        }else {
            imageView.setVisibility(GONE);
        }
    }
}
