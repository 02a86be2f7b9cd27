/*
 * Shows the bubble game's rule text, read from the presenter, in a scrollable text view with a
 * back button and an empty view that retries. refresh and taps on the empty view both run
 * getRuleData. It shows the empty view when no presenter is set and otherwise fills in the text
 * directly. afterInflate must have run first, because getRuleData uses the loading and empty views
 * without null checks.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.game.bubble.presenter.GameBubbleView;

@SuppressLint("ClickableViewAccessibility")
public class BubbleRuleView extends CustomBaseViewLinear implements View.OnClickListener {

    public InkeLoadingView loadingView;
    public View.OnClickListener clickListener;
    public GameBubbleView presenter;
    public View emptyView;
    public TextView ruleText;

    public BubbleRuleView(Context context) {
        super(context);
    }

    public BubbleRuleView(Context context, AttributeSet set) {
        super(context, set);
    }

    public BubbleRuleView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * The text comes synchronously from presenter.getBubbleText(), so the spinner is shown and
     * hidden within this one call.
     */
    private void getRuleData() {
        if (null == presenter) {
            loadingView.hide();
            emptyView.setVisibility(VISIBLE);
            return;
        } else {
            loadingView.show();
            emptyView.setVisibility(GONE);
        }
        loadingView.hide();
        if(ruleText!=null)
        {
            // Lets text longer than the view scroll inside the TextView itself.
            ruleText.setMovementMethod(ScrollingMovementMethod.getInstance());
            ruleText.setText(presenter.getBubbleText());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nz;
    }

    @Override
    public void afterInflate() {
        // Returning true consumes every touch on this view, so touches do not fall through to
        // views underneath; the lint suppression on the class covers this listener.
        setOnTouchListener((v, event) -> true);
        findViewById(R.id.bubble_rule_back).setOnClickListener(this);

        loadingView = findViewById(R.id.inke_loading);
        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        ruleText= (TextView) findViewById(R.id.tv_content);

    }

    public void refresh() {
        getRuleData();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.list_emptyview:
                getRuleData();
                break;
            case R.id.bubble_rule_back:
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setPresenter(GameBubbleView presenter) {
        this.presenter = presenter;
    }
}
