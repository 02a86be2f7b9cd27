/*
 * Adapter for a list of charge options in which one ChargeItemHolder per row binds a PaymentInfo
 * to text, a badge and a label image. The row whose position equals selectedIndex is styled as
 * chosen. Selection lives only in the adapter field, so a change shows only on rows bound
 * afterwards. PayChannelEnum is a table of payment channels, each with a type, an icon and text
 * resources, and for some an app package plus scheme and web addresses.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.base.AppContext;
import app.util2.ProfileViewHelper;
import app.route.RouteInitializer;
import app.fresco.util.PicLoadUtils;

public class ChargeInfosAdapter extends ArrayListAdapter<PaymentInfo> {

    /**
     * 充值项选中下标，-1 表示未选中
     */
    public int selectedIndex = -1;
    /**
     * Kept from the constructor's activity and used for colors and for routing label clicks.
     */
    public Context ctx;

    /**
     * Type 0 entries carry only an icon and a name; type 1 entries also carry a tip string, and
     * some carry launch targets. Fields a constructor does not set keep their defaults: -1 for
     * stringTipId and null for the three strings.
     */
    public enum PayChannelEnum {
        WECHATPAY(0, R.drawable.a0g, R.string.gl),
        ALIPAY(0, R.drawable.a0_, R.string.g9),
        JDPAY(0, R.drawable.a0d, R.string.gf),

        INKEPAY(1, R.drawable.a0a, R.string.gb, R.string.gc),
        TMALLPAY(1, R.drawable.a0f, R.string.gj, R.string.gk, "com.taobao.taobao", "taobao://shop.example/index.htm?spm=a1z10.3-b.w5002-13325830058.2.EJyIJ9", "https://shop.example/index.htm?spm=a1z10.3-b.w5002-13325830058.2.EJyIJ9"),
        INKE_WEBPAY(1, R.drawable.a0b, R.string.gd, R.string.ge, "https://pay.example"),
        JDWEBPAY(1, R.drawable.a0c, R.string.gh, R.string.gg, "com.jingdong.app.mall", "openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"SHOP_ID\",\"sourceType\":\"JSHOP_SOURCE_TYPE\",\"sourceValue\":\"JSHOP_SOURCE_VALUE\"}", "https://mall.jd.com/index-SHOP_ID.html");

        private int type = 0;

        private int drawableId = -1;
        private int stringId = -1;
        private int stringTipId = -1;
        private int bg_id = R.drawable.ex;

        /**
         * Set only by the seven-argument constructor, together with scheme_url; http_url alone is
         * also set by the five-argument one.
         */
        public String packageName = null;
        public String scheme_url = null;
        public String http_url = null;

        public int getDrawableId() {
            return drawableId;
        }

        public int getStringId() {
            return stringId;
        }

        public int getStringTipId() {
            return stringTipId;
        }

        public int getType() {
            return type;
        }

        PayChannelEnum(int type, int drawableId, int stringId) {
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
        }

        PayChannelEnum(int type, int drawableId, int stringId, int stringTipId) {
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
        }

        PayChannelEnum(int type, int drawableId, int stringId, int stringTipId, String packageName, String scheme_url, String http_url) {
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
            this.packageName = packageName;
            this.scheme_url = scheme_url;
            this.http_url = http_url;
        }

        PayChannelEnum(int type, int drawableId, int stringId, int stringTipId, String http_url) {
            this.type = type;
            this.drawableId = drawableId;
            this.stringId = stringId;
            this.stringTipId = stringTipId;
            this.http_url = http_url;
        }
    }

    public ChargeInfosAdapter(Activity activity) {
        super(activity);
        this.ctx = activity;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; the caller has to refresh the list for the new selection to be drawn,
     * since bindData reads it only while binding.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public ArrayListAdapter.ViewHolder<PaymentInfo> createViewHolder(int position, LayoutInflater inflater) {
        return new ChargeItemHolder(inflater);
    }

    public class ChargeItemHolder extends ArrayListAdapter.BaseViewHolder<PaymentInfo> {
        /**
         * Java runs these initializers only after the super constructor returns, so findView must
         * already work at that point.
         */
        public RelativeLayout cellBackground = (RelativeLayout) findView(R.id.rly_charge_view_cell_bg);
        public LinearLayout descLayout = (LinearLayout) findView(R.id.ll_charge_card_desc);
        public TextView diamondText = (TextView) findView(R.id.txt_cell_diamond);
        public TextView moneyText = (TextView) findView(R.id.txt_cell_charge_money);
        public TextView headDescText = (TextView) findView(R.id.tv_charge_head_desc);
        public ImageView choiceImage = (ImageView) findView(R.id.img_charge_item_choice);
        public ImageView worthwhileImage = (ImageView) findView(R.id.img_worthwhile);
        public SafetySimpleDraweeView labelImage = (SafetySimpleDraweeView) findView(R.id.img_charge_label);

        public ChargeItemHolder(LayoutInflater inflater) {
            super(inflater);
        }

        private void onLabelClick(PaymentInfo data, View view) {
            // Rows without a click URL ignore taps on the label.
            if (!TextUtils.isEmpty(data.tableClickUrl)) {
                RouteInitializer.routeUri(ctx, data.tableClickUrl, "");
            }
        }

        @Override
        public void bindData(final PaymentInfo paymentInfo, int position) {
            // An empty or null desc hides the whole description block, not just the text.
            if (TextUtils.isEmpty(paymentInfo.desc))
                descLayout.setVisibility(View.GONE);
            else {
                descLayout.setVisibility(View.VISIBLE);
                headDescText.setText(paymentInfo.desc);
            }

            // Both branches set every style, so a reused row loses the look of the position it
            // showed before; with selectedIndex 3, position 3 gets the chosen background and check
            // mark and every other row the plain one.
            if (selectedIndex == position) {
                cellBackground.setBackgroundResource(R.drawable.ev);
                diamondText.setTextColor(ctx.getResources().getColor(R.color.h_));
                moneyText.setTextColor(ctx.getResources().getColor(R.color.h_));
                choiceImage.setVisibility(View.VISIBLE);
            } else {
                cellBackground.setBackgroundResource(R.drawable.ew);
                diamondText.setTextColor(ctx.getResources().getColor(R.color.ha));
                moneyText.setTextColor(ctx.getResources().getColor(R.color.i7));
                choiceImage.setVisibility(View.GONE);
            }

            // Only the exact value 1 shows the badge; 0 or any other number hides it.
            if (1 == paymentInfo.worthWhile) {
                worthwhileImage.setVisibility(View.VISIBLE);
            } else {
                worthwhileImage.setVisibility(View.GONE);
            }

            diamondText.setText(AppContext.formatString(R.string.g_, paymentInfo.num));

            int price = paymentInfo.pay_money;
            // pay_money goes through formatPercentTwoDecimals before filling the price format
            // string.
            moneyText.setText(AppContext.formatString(R.string.fv, ProfileViewHelper.formatPercentTwoDecimals(price)));

            // The label is hidden first and shown again only for a non-empty image URL, so a
            // reused row does not keep another option's label.
            labelImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(paymentInfo.tableImageUrl)) {
                labelImage.setVisibility(View.VISIBLE);
                PicLoadUtils.loadPicFitHeight(paymentInfo.tableImageUrl, labelImage, 18f);
            }

            // A new listener is set on each bind so the click uses this row's current PaymentInfo.
            labelImage.setOnClickListener(v -> onLabelClick(paymentInfo, v));
        }

        @Override
        public int getLayoutId() {
            return R.layout.d0;
        }
    }
}
