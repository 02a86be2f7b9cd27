package com.quavatro.cyvozo.business.imchat.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.common.widget.view.BadgeView;
import com.quavatro.cyvozo.business.audio.util.CalendarUtils;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.business.imchat.entity.IMChatUserEntity;
import com.quavatro.cyvozo.business.imchat.event.MessageEvent;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.utils.ChatUtil;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessType;

import java.util.List;

/**
 * message list 顶部功能按钮
 * greet 招呼功能按钮
 */
public class IMChatTopFuncViewPresenter {
    private int unReadCnt = 0;//招呼未读数
    private BadgeView greetmsgUnread;//招呼未读数字
    private ImageView greetmsgUnreadDot;//招呼未读圆点
    private TextView greetLastMsg;//招呼最新消息内容
    private TextView msgTime;
    private Context mViewContext;
    private View mRootView;

    public IMChatTopFuncViewPresenter(View rootView) {
        this.mRootView = rootView;
        this.mViewContext = rootView.getContext();
        init();
    }

    private void init() {
        //view事件初始化绑定
        bindClickLis();
        //初始化招呼视图
        initView();
        //给HEADVIEW赋值最新的信息
        updateLastMessage();
        //招呼新的数据
        updateNoReadNum();
    }

    /**
     * 初始化招呼视图
     */
    private void initView() {
        greetmsgUnread = (BadgeView) mRootView.findViewById(R.id.greetmsg_unread);
        greetmsgUnreadDot = (ImageView) mRootView.findViewById(R.id.greetmsg_unread_dot);
        greetLastMsg = (TextView) mRootView.findViewById(R.id.greet_last_msg);
        msgTime = (TextView) mRootView.findViewById(butterknife.R.id.time);
    }

    /**
     * 绑定view事件
     */
    private void bindClickLis() {
        mRootView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            TrackMessType trackMessType = new TrackMessType();
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            trackMessType.button = "3";
            //跳到招呼列表
            mViewContext.startActivity(new Intent(mViewContext, IMGreetActivity.class));
            IMChatRemindConfigManager.getInstance().clearGreetUnreadByPreference();
            //点击消息统计埋点
            Trackers.sendTrackData(trackMessType);
        });
    }

    /**
     * 更新最新消息
     */
    private void updateLastMessage() {
        if (greetLastMsg == null || msgTime == null) {
            return;
        }
        List<IChatContact> greetContacts = IMChatStatisticsManager.getInstance().getGreetContacts();
        if (greetContacts.isEmpty()) {
            greetLastMsg.setText(R.string.greet_chat_no_msg);
        } else {
            //取招呼列表最后一条消息
            IChatContact greetContact = greetContacts.get(0);
            if (greetContact != null) {
                IMChatUserEntity greetChatMessageEntityuser = IMChatContactEntity.getChat_user_bean(greetContact);
                IMChatContentLastMsg content_entity = IMChatContactEntity.getLast_msg_bean(greetContact);
                //显示招呼列表最后一条消息
                ChatUtil.setChatContent(greetLastMsg, greetChatMessageEntityuser.nick + ": ", content_entity);
                //设置聊天时间
                if (greetContact.getUpdate_time() != 0) {
                    msgTime.setText(CalendarUtils.getContactListPassTime(System.currentTimeMillis(), greetContact.getUpdate_time()));
                } else {
                    msgTime.setText(CalendarUtils.getContactListPassTime(System.currentTimeMillis(), greetContact.getLocal_update_time()));
                }
            }
        }

    }

    /**
     * 更新招呼未读数
     */
    private void updateNoReadNum() {
        if (greetmsgUnread == null || greetmsgUnreadDot == null) {
            return;
        }
        unReadCnt = IMChatRemindConfigManager.getInstance().getGreetUnreadByPreference();
        if (unReadCnt > 0) {
            //有招呼未读消息 并且有圆点 隐藏圆点。设置不同的值显示不同的未读数
            greetmsgUnread.setVisibility(View.VISIBLE);
            greetmsgUnreadDot.setVisibility(View.GONE);
            greetmsgUnread.setVisibility(View.VISIBLE);
            if (unReadCnt > 99) {
                greetmsgUnread.setText(R.string.sixin_unread_more);
                greetmsgUnread.show();
            } else {
                greetmsgUnread.setText(String.valueOf(unReadCnt));
                greetmsgUnread.show();
            }
        } else if (unReadCnt == -1) {
            /**
             * 有圆点 不显示数字
             */
            greetmsgUnread.setVisibility(View.GONE);
            greetmsgUnreadDot.setVisibility(View.VISIBLE);
        } else {
            //无消息 隐藏
            greetmsgUnread.setVisibility(View.GONE);
            greetmsgUnreadDot.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新view
     */
    private void refreshView() {
        updateLastMessage();
        updateNoReadNum();
    }

    public View getView() {
        return mRootView;
    }

    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.changeType == 1) {
            refreshView();
        }
    }
}
