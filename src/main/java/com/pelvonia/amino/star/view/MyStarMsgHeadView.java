/*
 * Shows a count of new star messages and opens the full message list when the message row is
 * tapped; bindData fills in the text, and taps on ll_msg reach onClickEntryNoticeList.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.star.activty.StarTotalMsgActivity;
import com.ixvivo.starstar.R;

public class MyStarMsgHeadView extends RelativeLayout {
    public MyStarMsgHeadView(Context context) {
        this(context, null);
    }

    public MyStarMsgHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;

    public MyStarMsgHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.star_total_msg, this);
        ButterKnife.bind(this);
    }

    public void bindData(int newCount) {
        // star_new_action is a format pattern that receives newCount, e.g. 3, as its argument;
        // bindData depends on tvMsgCount already being bound by the constructor.
        String msgStr = String.format(getResources().getString(R.string.star_new_action), newCount);
        tvMsgCount.setText(msgStr);
    }

    /**
     * Taps reach this method through the binding class's debouncing listener; it passes false to
     * StarTotalMsgActivity.start.
     */
    @OnClick({R.id.ll_msg})
    public void onClickEntryNoticeList() {
        //跳转到消息列表
        StarTotalMsgActivity.start(getContext(), false);

    }
}
