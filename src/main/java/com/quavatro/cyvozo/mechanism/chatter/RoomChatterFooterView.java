/*
 * A one-line footer bubble shown under the room chat list for a message held there briefly before
 * it joins the list. setData fills the text from a follow hint when present, showing an arrow, or
 * else from the message content, and falls back to string resources when that text is empty.
 * Clicking posts a PublicMessageEntry for the message, which RoomChatterView handles by clearing
 * the footer and removing that message; a message with a follow hint also triggers a follow
 * action.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.base.AppContext;
import app.layout.PublicMessageEntry;
import de.greenrobot.event.EventBus;

public class RoomChatterFooterView extends CustomBaseViewLinear implements View.OnClickListener {

    public TextView contentText;
    public ImageView arrowView;
    public PublicMessage message;

    public RoomChatterFooterView(Context context) {
        super(context);
    }

    public RoomChatterFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomChatterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void afterInflate() {
        this.contentText = (TextView) findViewById(R.id.txt_chat_content);
        this.arrowView = (ImageView) findViewById(R.id.txt_chat_content_arrow);
        this.arrowView.setVisibility(GONE);
        setOnClickListener(this);
        DisplayMetrics displayMetrics = AppContext.getDisplayMetrics();
        // The shorter screen side is used so the cap does not change with orientation: a 1080x2340
        // screen gives width 1080 and maxWidth 810.
        int width = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        int maxWidth = (int) (width * 0.75f);
        contentText.setMaxWidth(maxWidth);
        //这里先把默认文字清空
        contentText.setText("");
    }

    /**
     * 绑定布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.sm;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PublicMessageEntry(message, true));
        // The event is posted even when message is null; only the follow action requires a follow
        // hint.
        if (message != null && message.followHintModel != null) {
            //点击关注
            UserInfoCtrl.followClick("3", getContext());
        }
    }

    public void setData(PublicMessage data) {
        this.message = data;
        // A null message leaves the previous text and arrow state untouched.
        if (this.message != null) {
            if (this.message.followHintModel != null) {
                //如果有关注提示，则显示follow内容
                FollowHintModel hintData = this.message.followHintModel;
                if (TextUtils.isEmpty(hintData.tip)) {
                    contentText.setText(AppContext.getResources().getString(R.string.kq));
                } else {
                    contentText.setText(hintData.tip);
                }
                // The arrow is set on both branches because RoomChatterView reuses one footer view
                // for successive messages.
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
                //如果是没有定义底部消息，则取默认欢迎语
                if (!TextUtils.isEmpty(this.message.content)) {
                    contentText.setText(message.content);
                } else {
                    contentText.setText(AppContext.getResources().getString(R.string.zo));
                }
            }
        }
    }
}
