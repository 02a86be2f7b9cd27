/*
 * Draws one tab of a top tab bar with a title, background image, underline and message dot.
 * onClick switches the tab to its selected look, choosing title and images by one of the tab type
 * constants. cancleOnclickStatus returns it to the unselected look, and callers pair the two to
 * move selection between tabs.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;

/**
 * 描述: 顶部tab view
 */
public class TopTabView extends RelativeLayout {

    /**
     * Tab types accepted by onClick. ATTATIONTORECOMMEND and RECOMMEND give the same title and
     * images, and LIVE has no case of its own.
     */
    public final static int ATTATIONTORECOMMEND = 0;  //关注跳转推荐
    public final static int ATTATION = 1;  //关注
    public final static int RECOMMEND = 2;  //推荐
    public final static int MINE = 3;  //我的
    public final static int DISCOVER = 4;  //星球
    public final static int LIVE = 5;  //直播
    public final static int HOME_RECOMMEND = 6;  //首页推荐

    private TextView tvTab;
    private ImageView ivTabBg;
    private ImageView ivTabUnderline;
    private ImageView ivHomeMessageDot;

    /**
     * onClick compares the title with this text to keep the background hidden on the live tab.
     */
    public static final String LIVE_TEXT = "直播";

    private void initView(Context context) {
        inflate(context, R.layout.view_top_tab, this);
        ivTabBg = findViewById(R.id.iv_tab_bg);
        tvTab = findViewById(R.id.tv_tab);
        ivTabUnderline = findViewById(R.id.iv_tab_underline);
        ivHomeMessageDot = findViewById(R.id.iv_home_message_dot);
        // Anchors the title to the bottom centre of its view.
        tvTab.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public TopTabView(Context context) {
        super(context);
        initView(context);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setText(String text) {
        if (tvTab != null) {
            tvTab.setText(text);
        }
    }

    public void setIvHomeMessageDot(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        ivHomeMessageDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The selected look is 25 sp bold text, then a title, background and underline chosen by
     * tabType. The underline is blue for every named case except HOME_RECOMMEND, which uses red.
     */
    public void onClick(int tabType) {
        tvTab.setTextColor(getResources().getColor(R.color.black_33));
        tvTab.setSelected(true);
        tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTab.setTextSize(25f);
        switch (tabType) {
            case ATTATIONTORECOMMEND:
                tvTab.setText("推荐");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_recommend_bg));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_blue));
                break;
            case ATTATION:
                tvTab.setText("关注");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_attention_bg));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_blue));
                break;
            case RECOMMEND:
                tvTab.setText("推荐");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_recommend_bg));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_blue));
                break;
            case MINE:
                tvTab.setText("我的星球");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_mine_bg));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_blue));
                break;
            case DISCOVER:
                tvTab.setText("星球");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_discover_bg));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_blue));
                break;
            case HOME_RECOMMEND://首页推荐
                tvTab.setText("推荐");
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_recommend_tab));
                ivTabUnderline.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_under_line_red));
                break;
            // Any other type, LIVE included, keeps the current title and underline image and only
            // resets the background.
            default:
                ivTabBg.setImageDrawable(getResources().getDrawable(R.drawable.tabbar_recommend_bg));
                break;
        }

        // The background is shown unless the title equals LIVE_TEXT, so a live tab shows only its
        // underline.
        if (ivTabBg != null && !tvTab.getText().equals(LIVE_TEXT)) {
            ivTabBg.setVisibility(VISIBLE);
        }
        if (ivTabUnderline != null) {
            ivTabUnderline.setVisibility(VISIBLE);
        }
    }

    //设置非点击状态
    public void cancleOnclickStatus() {
        // The unselected look is 14 sp normal text. The images become INVISIBLE, so they keep
        // their layout space.
        tvTab.setSelected(false);
        tvTab.setTextSize(14f);
        tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTab.setTextColor(getResources().getColor(R.color.black_33));

        if (ivTabBg != null) {
            ivTabBg.setVisibility(INVISIBLE);
        }
        if (ivTabUnderline != null) {
            ivTabUnderline.setVisibility(INVISIBLE);
        }
    }

}
