/*
 * Footer row of the public chat that shows one message: a follow hint with an arrow, or plain
 * content with fallback text. setData chooses the text. A tap posts a RoomChatterRemoveMsgEvent
 * for the stored message on the default EventBus.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;

import org.greenrobot.eventbus.EventBus;

public class RoomChatterFooterView extends CustomBaseViewLinear implements OnClickListener {

    private TextView txt_chat_content;
    private ImageView mImageView;
    private PublicMessage mPublicMessage;

    public RoomChatterFooterView(Context context) {
        super(context);
    }

    public RoomChatterFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        txt_chat_content = (TextView) findViewById(R.id.txt_chat_content);
        mImageView = (ImageView) findViewById(R.id.txt_chat_content_arrow);
        // The arrow starts hidden and appears only for a follow hint.
        mImageView.setVisibility(View.GONE);
        setOnClickListener(this);

        // Caps the text at three quarters of the shorter screen side, so a 1080 by 2340 screen
        // allows 810 px in either orientation.
        int readWith = (GlobalContext.getDisplayMetrics().widthPixels > GlobalContext.getDisplayMetrics().heightPixels) ? GlobalContext.getDisplayMetrics().heightPixels : GlobalContext.getDisplayMetrics().widthPixels;
        int width = (int) (readWith * (0.75f));

        txt_chat_content.setMaxWidth(width);

        txt_chat_content.setText("");
    }

    /**
     * A follow hint takes priority over content: its tip is shown, or a default hint string when
     * the tip is empty, and the arrow appears. Without a hint, the arrow hides and the content is
     * shown, or a fallback string when the content is empty. A null message is stored, leaving the
     * old text and arrow on screen while taps stop posting.
     */
    public void setData(PublicMessage pubMsg) {
        mPublicMessage = pubMsg;
        if (mPublicMessage != null) {
            if (mPublicMessage.followHintModel != null) {
                FollowHintModel followHintModel = mPublicMessage.followHintModel;
                if (TextUtils.isEmpty(followHintModel.tip)) {
                    txt_chat_content.setText(GlobalContext.getApplication().getString(R.string.follow_hint_tips));
                } else {
                    txt_chat_content.setText(followHintModel.tip);
                }
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mPublicMessage.content)) {
                    txt_chat_content.setText(mPublicMessage.content);
                } else {
                    txt_chat_content.setText(GlobalContext.getApplication().getString(R.string.room_be_sendmanager));
                }

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_public_chat_msg_foot;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // isFollow is always true here, whatever the message type. A click before setData has
        // stored a non-null message does nothing.
        if (mPublicMessage == null) {
            return;
        }
        EventBus.getDefault().post(new RoomChatterRemoveMsgEvent(mPublicMessage, true));
        FollowHintModel followHintModel = mPublicMessage.followHintModel;
    }
}
