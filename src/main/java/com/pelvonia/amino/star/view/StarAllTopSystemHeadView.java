/*
 * One pinned notice row, inflated from R.layout.item_star_stick, that opens a web page when
 * tapped. setSystemShowText stores the message, its link and the Activity used for analytics, and
 * the click listener reads the stored link and Activity later. StarAllTopHeadView uses this as its
 * adapter header and switches it on and off through setHeadViewVisibility.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

public class StarAllTopSystemHeadView extends LinearLayout {
    private String systemMsgUrl;
    @BindView(R.id.iv_search_ding)
    ImageView ivSearchDing;

    @BindView(R.id.tv_stick_text)
    TextView tv_stick_text;
    @BindView(R.id.tv_item_name)
    TextView tv_item_name;
    @BindView(R.id.ll_top_stick)
    LinearLayout ll_top_stick;
    /**
     * Null until setSystemShowText stores it, and used only for analytics.
     */
    private Activity activity;
    private Context context;

    public StarAllTopSystemHeadView(Context context) {
        this(context, null);
    }

    public StarAllTopSystemHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarAllTopSystemHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_star_stick, this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        //置顶点击
        ll_top_stick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no link stored, the tap does nothing, not even analytics.
                if (TextUtils.isEmpty(systemMsgUrl)) {
                    return;
                }
                // Analytics events are skipped while no Activity has been supplied, but the page
                // still opens.
                if (activity != null) {
                    TrackerUtility.leaveTrace(activity, "RecruitStarOwner", "RecruitStarOwner");
                    MobclickAgent.onEvent(activity, "RecruitStarOwner");
                }
                WebKitParam param = new WebKitParam();
                param.setTitle("");
                param.setUrl(systemMsgUrl);
                // Opened with the view's own Context and an empty title, so no Activity is needed
                // for the page itself.
                WebActivity.openLink(getContext(), param, false);
            }
        });
    }


    public void setSystemShowText(String msg, String systemMsgUrl, int mainColor, Activity activity) {
        // An empty message hides the row and returns before any field is updated, so the link and
        // Activity from an earlier call stay stored and are still used if the row is shown again.
        if (TextUtils.isEmpty(msg)) {
            setVisibility(GONE);
            return;
        }
        this.activity = activity;
        this.systemMsgUrl = systemMsgUrl;
        tv_stick_text.setText(msg);
    }

    //置顶
    public void setHeadViewVisibility(boolean hasVisibility) {
        if (hasVisibility) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
