/*
 * Shows one payment-method option as an icon, a selection-ring image and a label, all inflated
 * from one layout and first filled from XML attributes. Afterwards setSelected draws the selected
 * or unselected state by matching the label text, so the label set in XML decides which icon set
 * later states use.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;

public class RechargePayStyleView extends RelativeLayout {
    private ImageView imageView;
    private ImageView ivSelector;
    private TextView textView;
    private Context context;

    public RechargePayStyleView(Context context) {
        super(context);
        initViews(context, null);
    }

    public RechargePayStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public RechargePayStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_selector_pay_style, this);
        imageView = inflate.findViewById(R.id.iv_pay_icon);
        ivSelector = inflate.findViewById(R.id.iv_selector);
        textView = inflate.findViewById(R.id.tv_pay_text);
        TypedArray styleValues = context.obtainStyledAttributes(attrs, R.styleable.RechargePayStyle);
        // The RechargePayStyle array is read by index: 1 is the icon, 0 the ring, 2 the label and
        // 3 the text color, and 0 means no resource.
        int icon = styleValues.getResourceId(1, 0);
        int selector = styleValues.getResourceId(0, 0);
        String text = styleValues.getString(2);
        int textColor = styleValues.getColor(3, Color.parseColor("#333333"));
        styleValues.recycle();
        if (icon != 0)
            imageView.setBackground(context.getResources().getDrawable(icon));
        if (selector != 0)
            ivSelector.setBackground(context.getResources().getDrawable(selector));
        // The default is 333333, which is never 0, so only an XML color of 0 skips this and keeps
        // the layout's own text color.
        if (textColor != 0)
            textView.setTextColor(textColor);
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean select) {
        // A label other than the two matched strings keeps these defaults in both states. "微信"
        // unselected also uses them, while "支付宝" unselected swaps in only its own black icon.
        String s = textView.getText().toString();
        int icon = R.drawable.pay_wechat_black;
        int selector = R.drawable.radis_black_strole;
        int textColor = R.color.black_33;
        switch (s) {
            case "支付宝":
                if (select) {
                    icon = R.drawable.pay_alipay_white;
                    selector = R.drawable.radis_red_strole;
                    textColor = com.webank.mbank.ocr.R.color.white;
                } else {
                    icon = R.drawable.pay_alipay_black;
                }
                break;
            case "微信":
                if (select) {
                    icon = R.drawable.pay_wechat_white;
                    selector = R.drawable.radis_red_strole;
                    textColor = com.webank.mbank.ocr.R.color.white;
                }
                break;
        }
        // Text color, ring and icon are reassigned on every call, so a deselect fully undoes a
        // select.
        textView.setTextColor(context.getResources().getColor(textColor));
        ivSelector.setBackground(context.getResources().getDrawable(selector));
        imageView.setBackground(context.getResources().getDrawable(icon));
    }

}
