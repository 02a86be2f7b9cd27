/*
 * Large badge that shows a user's sex as a colored pill with an icon, and an optional age number
 * beside it. Each shorter setSexType overload passes defaults to the one below it down to the
 * four-argument form, which picks the drawables for sex codes 1, 2 and 3.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;

/**
 * 标签
 */

public class SexTagLargeView extends LinearLayout {

    public static final int normal = 0;
    public static final int big = 1;

    private ImageView iv_sex;
    private TextView tv_age;
    private LinearLayout ll_sex;
    private Context context;

    //1男，2女，3匿名
    public SexTagLargeView(Context context) {
        super(context);
        initView(context);
    }

    public SexTagLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_sex_tag_large, this);
        iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
        tv_age = (TextView) this.findViewById(R.id.tv_age);
        ll_sex = (LinearLayout) this.findViewById(R.id.ll_sex);
    }

    /**
     * Passes age 0 and horoscope true, so the age label stays hidden.
     */
    public void setSexType(int sex) {
        setSexType(sex, 0, true);
    }

    public void setSexType(int sex, boolean horoscope) {
        setSexType(sex, 0, horoscope);
    }

    public void setSexType(int sex, int age, boolean horoscope) {

        setSexType(sex, age, horoscope, 0);
    }

    /**
     * For example, (2, 25, false, 0) shows "25" with the woman shape and icon, while (2, 25, true,
     * 0) hides the age because horoscope forces age to 0.
     */
    public void setSexType(int sex, int age, boolean horoscope, int commentShow) {
        if (horoscope) {
            age = 0;
        }
        // Age 0 counts as unknown, so the label is removed from the layout instead of showing "0".
        if (age == 0) {
            tv_age.setVisibility(View.GONE);
        } else {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(age + "");
        }
        if (sex == 1) {
            ll_sex.setBackground(getResources().getDrawable(R.drawable.mine_man_shape));
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.large_man_selector));
        } else if (sex == 2) {
            ll_sex.setBackground(getResources().getDrawable(R.drawable.mine_woman_shape));
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.large_woman_selector));
        } else if (sex == 3) {
            ll_sex.setBackground(getResources().getDrawable(R.drawable.mine_secret_shape));
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.large_secret_seclector));
        }
    }
}
