/*
 * Base row holder for chat messages. It binds a PublicMessage to one text view and colours the
 * text by the sender's gender. A tap posts a ShowUserDialogEvent and a long press posts a
 * LongClickNickEvent, both through EventBus. initView sets size, width limit and listeners once,
 * while onGetData reapplies the text size on every bind, so a recycled row picks up the current
 * value. Subclasses can override getRealWidth and getContentTextSize.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.event.LongClickNickEvent;
import com.quavatro.cyvozo.business.audio.room.util.StringUtil;
import com.quavatro.cyvozo.business.audio.user.event.ShowUserDialogEvent;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息项的基类，聊天消息、进入房间消息等，都继承此类实现.
 */
@SuppressWarnings({"RedundantIfStatement", "WeakerAccess"})
public class RoomMsgBaseViewHolder extends MsgBaseViewHolder implements View.OnLongClickListener {

    public static int LAYOUT_ID = R.layout.cell_room_publicchat;

    protected TextView txt_chat_content;

    protected boolean isLargefont = false; //字号选择 NO:小字号  YES:大字号

    protected PublicMessage mMessage;

    protected String currentContent = "";

    protected String liveType; //直播间类型
    private boolean isLandScape = false;

    public RoomMsgBaseViewHolder(View view, String liveType) {
        this(view);
        this.liveType = liveType;
    }

    public RoomMsgBaseViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {

        txt_chat_content = (TextView) this.findViewById(R.id.txt_chat_content);

        // A mask of 0 turns off automatic linking of URLs, emails and numbers in the content.
        txt_chat_content.setAutoLinkMask(0);
        txt_chat_content.setOnClickListener(this);

        // COMPLEX_UNIT_PX makes the value raw pixels, not scaled sp.
        txt_chat_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentTextSize());

        // Same ChatScalar width as the list set up in RoomChatterView, so text wraps inside the
        // list.
        int maxWidth = getRealWidth();
        txt_chat_content.setMaxWidth(maxWidth);
        txt_chat_content.setOnLongClickListener(this);
    }

    int getRealWidth() {

        return ChatScalar.getRealWidth();
    }

    @Override
    public void onGetData(PublicMessage message, int position) {
        super.onGetData(message, position);

        txt_chat_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentTextSize());
        mMessage = message;
        // Marks the row's message, so a late icon load for an earlier message is dropped.
        txt_chat_content.setTag(R.id.txt_chat_content, message);

        if (message != null && message.fromUser != null) {
            // Gender 1 uses maleColor and any other value femaleColor. With no message or sender,
            // the colour is left as the recycled row had it.
            if (message.fromUser.gender == 1) {
                txt_chat_content.setTextColor(maleColor);
            } else {
                txt_chat_content.setTextColor(femaleColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO tracking agent before normal handling.
        VdsAgent.onClick(this, v);
        super.onClick(v);

        if (v.getId() == R.id.txt_chat_content) {

            if (mMessage != null) {
                if (mMessage.fromUser != null) {
                    // The second argument is "2" for type 68 messages and "1" otherwise.
                    EventBus.getDefault().post(new ShowUserDialogEvent(mMessage.fromUser, mMessage.type == 68 ? "2" : "1"));
                }
            }
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (mMessage != null) {
            if (mMessage.fromUser != null) {

                if (itemView == null) return false;

                // Long-pressing your own message returns false, so the event is not consumed.
                if (isSelf(mMessage.fromUser)) return false;

                // Any exception while building the nickname or posting is caught and the press is
                // left unconsumed.
                try {
                    EventBus.getDefault().post(new LongClickNickEvent(InKeUtil.getNickName(mMessage.fromUser.nick, mMessage.fromUser.id)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    // Override point for subclasses; the default comes from StringUtil.
    protected int getContentTextSize() {
        return StringUtil.getContentTextSize();
    }
}
