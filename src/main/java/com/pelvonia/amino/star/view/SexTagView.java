/*
 * Small sex badge: an icon, an optional age, and a colored round outline that appears only when an
 * age is shown. The setSexType overloads pass defaults down to the four-argument form, which picks
 * the icon for sex codes 1, 2 and 3. With an age it draws a CircleDrawable whose color depends on
 * the sex; with no age it clears the background through setBackNull.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.ixvivo.starstar.R;

/**
 * 标签
 */

public class SexTagView extends LinearLayout {

    public static final int normal = 0;
    public static final int big = 1;

    private ImageView iv_sex;
    private TextView tv_age;
    private LinearLayout ll_sex;
    private Context context;

    //1男，2女，3匿名
    public SexTagView(Context context) {
        super(context);
        initView(context);
    }

    public SexTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_sex_tag, this);
        iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
        tv_age = (TextView) this.findViewById(R.id.tv_age);
        ll_sex = (LinearLayout) this.findViewById(R.id.ll_sex);


    }

    /**
     * Passes age 0 and horoscope true, so the result is the bare icon with no outline.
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
     * For example, (1, 30, false, 0) shows "30" inside a blue outline with the man icon, while (1,
     * 30, true, 0) shows only the icon, because horoscope forces age to 0.
     */
    public void setSexType(int sex, int age, boolean horoscope, int commentShow) {
        if (horoscope) {
            age = 0;
        }
        if (age == 0) {
            tv_age.setVisibility(View.GONE);
        } else {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(age + "");
        }
        if (sex == 1) {
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.man_selector));
            if (age == 0) {
                setBackNull();
            } else {
                // The second argument is 1dp converted to pixels for the current screen density.
                ll_sex.setBackground(new CircleDrawable(getResources().getColor(R.color.blue_32A2F0),
                        DisplayUtil.dip2px(context, 1)));
            }
        } else if (sex == 2) {
            if (age == 0) {
                setBackNull();
            } else {
                ll_sex.setBackground(new CircleDrawable(Color.parseColor("#FF609D"), DisplayUtil.dip2px(context, 1)));
            }
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.woman_selector));
        } else if (sex == 3) {
            if (age == 0) {
                setBackNull();
            } else {
                ll_sex.setBackground(new CircleDrawable(Color.parseColor("#3BD374"), DisplayUtil.dip2px(context, 1)));
            }
            iv_sex.setImageDrawable(getResources().getDrawable(R.drawable.secret_seclector));
        }
    }

    /**
     * Besides dropping the background, this replaces ll_sex's layout params with a fixed 13dp
     * height, wrap-content width and a 2dp right margin. The age branches above never set other
     * params, so these stay in place afterwards.
     */
    private void setBackNull() {
        ll_sex.setBackground(null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 13));
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(getContext(), 2), 0);
        ll_sex.setLayoutParams(layoutParams);
    }


}
