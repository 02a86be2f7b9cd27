/*
 * Two-row content view for the room message pop-up that alternates incoming messages between a
 * lower and an upper row. show fills the row that is not displayed. After the first message, the
 * old row moves up and fades out while the new row rises from below and fades in, each over 200
 * ms. dispatchTouchEvent runs before the children see touches: it consumes a mostly horizontal
 * drag, and a rightward one asks RoomPopListener to close the pop-up. A click sends a tracking
 * event with the current live's ids.
 */
package com.quavatro.cyvozo.business.audio.room.msg.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.trackers.TrackRoomMsgClick;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;

public class RoomMsgContentView extends LinearLayout {
    Context mContext;
    RoomPopListener mRoomPopListener;
    /**
     * Holders for the two rows of the inflated layout; show switches between them.
     */
    ItemViewHolder itemViewHolderDown, itemViewHolderUp;

    public RoomMsgContentView(Context context, RoomPopListener roomPopListener) {
        super(context);
        this.mContext = context;
        this.mRoomPopListener = roomPopListener;
        initView();
    }


    /**
     * Inflates into this view itself. Both row containers must exist under these ids, because each
     * ItemViewHolder looks up its children inside them.
     */
    void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.inke_layout_msg_view, this);
        itemViewHolderDown = new ItemViewHolder((ViewGroup) findViewById(R.id.layout_item_down));
        itemViewHolderUp = new ItemViewHolder((ViewGroup) findViewById(R.id.layout_item_up));
    }


    boolean isFirst = true;//第一次不加动画
    boolean isHaveAnimation = false;//没有动画执行中

    /**
     * Null before the first show, which sends the first message to the lower row.
     */
    ItemViewHolder currentHolder;//当前显示的一行

    /**
     * The first message fills the lower row without animation; each later one goes into the other
     * row, which enters while the shown row exits.
     */
    public void show(IMRoomPopMsg msg) {
        if (msg == null) {
            return;
        }
        // Picks the other row. While currentHolder is null or the upper row, the lower row is
        // picked, so messages land down, up, down and so on.
        ItemViewHolder next = (currentHolder == itemViewHolderDown) ? itemViewHolderUp : itemViewHolderDown;
        next.ivUser.setImageURI(msg.portrait);
        next.tvName.setText(msg.title);
        next.tvMsg.setText(msg.content);
        // Neither row is ever hidden again: the exit animation only fades it to alpha 0 and moves
        // it up.
        next.getRootView().setVisibility(VISIBLE);
        if (isFirst) {
            isFirst = false;
        } else {
            if (currentHolder != null) {
                exitAnimation(currentHolder.getRootView());
            }
            enterAnimation(next.getRootView());
        }
        currentHolder = next;
        // Each call replaces the previous click listener, so there is only ever one.
        setOnClickListener(v -> sendTrackClick());
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin of a swipe.
     */
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int dealtX = 0;
        int dealtY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保存触摸点x坐标
                lastX = x;
                // 保存触摸点y坐标
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 获得x轴方向的位移
                dealtX = x - lastX;
                // 获得y轴方向的位移
                dealtY = y - lastY;
                if (Math.abs(dealtX) > Math.abs(dealtY)) {
                    if (dealtX > 0 && mRoomPopListener != null) {
                        mRoomPopListener.doDismiss();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Implemented by the owner to close the pop-up when the user swipes right.
     */
    public interface RoomPopListener {
        void doDismiss();
    }

    //文本动画方向正反 从下往上
    void enterAnimation(final View view) {
        // Starts one row height below rest at alpha 0 and ends at translationY 0 and alpha 1. For
        // example, a 60 px row moves from 60 to 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0, 1),
                PropertyValuesHolder.ofFloat("translationY", view.getHeight(), 0));
        animator.setDuration(200);
        animator.start();

    }

    //文本动画 向上移出并淡出
    void exitAnimation(final View view) {
        // Ends at minus the row height with alpha 0 and is not reset afterwards, so the row stays
        // there until its next enterAnimation restarts it from below.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1, 0),
                PropertyValuesHolder.ofFloat("translationY", 0, -view.getHeight()));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Finds the avatar, name and message views inside one row container.
     */
    class ItemViewHolder {
        ViewGroup rootView;
        SimpleDraweeView ivUser;
        TextView tvName;
        TextView tvMsg;

        ItemViewHolder(ViewGroup viewGroup) {
            this.rootView = viewGroup;
            ivUser = viewGroup.findViewById(R.id.iv_user_ava);
            tvName = viewGroup.findViewById(R.id.tv_user_name);
            tvMsg = viewGroup.findViewById(R.id.tv_msg_content);
        }

        View getRootView() {
            return rootView;
        }

    }

    /**
     * Returns without tracking when there is no current live. show_id is turned into a string by
     * concatenation.
     */
    private void sendTrackClick() {
        if (RoomManager.ins().getCurrentLive() == null) {
            return;
        }
        TrackRoomMsgClick trackRoomMsgClick = new TrackRoomMsgClick();
        trackRoomMsgClick.live_id = RoomManager.ins().getCurrentLive().id;
        trackRoomMsgClick.show_id = RoomManager.ins().getCurrentLive().show_id + "";
        Trackers.sendTrackData(trackRoomMsgClick);
    }
}
