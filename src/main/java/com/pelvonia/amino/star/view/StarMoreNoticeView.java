/*
 * One notice-setting row: a label and a switch for one notice type of a star. bindData shows
 * noticeModel.name and sets the switch from status, where 1 means on. Each later toggle is sent to
 * NoticeViewModel.setStarNotice as 1 or 0. It can be called again to rebind the same row to other
 * data.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.ui.switchbutton.SwitchButton;
import com.pelvonia.amino.star.model.NoticeModel;
import com.pelvonia.amino.star.viewmodel.NoticeViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class StarMoreNoticeView extends RelativeLayout {

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.sh_switch)
    SwitchButton shSwitch;

    public StarMoreNoticeView(Context context) {
        this(context, null);
    }

    public StarMoreNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarMoreNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_star_notice_item, this);
        ButterKnife.bind(this);
    }

    public void bindData( NoticeModel noticeModel, NoticeViewModel noticeViewModel, int starId) {
        tvMsg.setText(String.valueOf(noticeModel.name));
        // The old listener is removed before setChecked, so restoring the saved state doesn't send
        // a setting back or reach a listener left over from earlier data.
        shSwitch.setOnCheckedChangeListener(null);
        shSwitch.setChecked(noticeModel.status == 1);
        shSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // VdsAgent receives the event before the setting is sent.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The starId and noticeModel used here come from the latest bindData, because each
                // call installs a new listener.
                noticeViewModel.setStarNotice(starId, noticeModel.type, isChecked ? 1 : 0);
            }
        });
    }
}
