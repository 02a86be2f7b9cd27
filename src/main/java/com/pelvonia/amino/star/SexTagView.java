package com.pelvonia.amino.star;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.ixvivo.starstar.R;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;

/**
 * Compact tag that shows a sex icon and, if known, the age on a rounded coloured background. Both
 * constructors inflate view_sex_tag into this layout and look up the icon, age text and container.
 * setSexTag then sets all three together.
 */
public class SexTagView extends LinearLayout {


    private ImageView sexIcon;
    private TextView ageText;
    private LinearLayout sexContainer;
    private Context context;
    public SexTagView(Context context) {
        super(context);
        initView(context);
    }

    public SexTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // Kept so setSexTag can convert the 8dp corner radius to pixels.
        this.context=context;
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_sex_tag,this);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        ageText = (TextView) findViewById(R.id.tv_age);
        sexContainer = (LinearLayout) findViewById(R.id.ll_sex);



    }


    /**
     * 1：男 2：女 3：保密
     * @param sex
     * @param age
     */

    public void setSexTag(int sex,int age){
        // An age of 0 is treated as unknown: the text is hidden, and in each sex branch below the
        // container background is removed.
        if(age==0){
            ageText.setVisibility(GONE);
        }else {
            ageText.setVisibility(VISIBLE);
            ageText.setText(age+"");
        }
        // For example, sex 2 with age 25 shows "25" on a pink rounded background with the woman
        // icon. Values other than 1, 2 or 3 leave the icon and background as they were, though the
        // age text is still updated.
        if(sex==1){
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.man_selector));
            if(age==0){
                sexContainer.setBackground(null);
            }else {
                // Each known sex gets its own background colour: a colour resource for 1, fixed
                // colours for 2 and 3, all with an 8dp corner radius.
                sexContainer.setBackground(new CircleDrawable(getResources().getColor(com.luck.picture.lib.R.color.blue), DisplayUtil.dp2px(context,8f)));
            }

        }else if(sex==2){
            if(age==0){
                sexContainer.setBackground(null);
            }else {
                sexContainer.setBackground(new CircleDrawable(Color.parseColor("#FF609D"), DisplayUtil.dp2px(context,8f)));
            }
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.woman_selector));
        }else if(sex==3){
            if(age==0){
                sexContainer.setBackground(null);
            }else {
                sexContainer.setBackground(new CircleDrawable(Color.parseColor("#3BD374"), DisplayUtil.dp2px(context,8f)));
            }
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.secret_seclector));
        }
    }



}
