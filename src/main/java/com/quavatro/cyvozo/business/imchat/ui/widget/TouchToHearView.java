/*
 * Base view for a chat voice-message bubble whose voice icon is an AnimationDrawable. initView
 * finds the bubble and icon and shows the first frame as idle. setLength sizes the bubble's right
 * padding from the clip's duration. touchToPlay sets canPlay and clears firstReadAudio without
 * starting playback itself. Completion and detaching stop the animation and clear play, and
 * detaching also stops and resets any MediaPlayer and clears IMChattingView.playingAudioMsg.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.imchat.entity.MessageInfo;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;

import java.util.List;

public abstract class TouchToHearView extends CustomBaseViewLinear implements MediaPlayer.OnCompletionListener, View.OnClickListener{
	
	/**
	 * Padding sizes converted from dp to pixels once, when the view is constructed.
	 */
	protected final int PADDING_LEFT = DisplayUtil.dip2px(GlobalContext.getApplication(), 20);
	protected final int MIN_RIGHT_LENGTH = DisplayUtil.dip2px(GlobalContext.getApplication(), 30);
	protected final int MID_RIGHT_LENGTH = DisplayUtil.dip2px(GlobalContext.getApplication(), 65);
	protected final int MAX_RIGHT_LENGTH = DisplayUtil.dip2px(GlobalContext.getApplication(), 100);

	protected View bubble;
	
	protected ImageView image;
	public AnimationDrawable anim;
	public boolean play = false;
	protected MessageInfo msg;
	protected MediaPlayer mp;
	protected boolean firstReadAudio = false;
	protected String autio_path = "";
	protected List<TouchToHearView> views;
	protected boolean canPlay = true;
	
	public abstract void setMessageInfo(MessageInfo msg);
	
	
	public TouchToHearView(Context context) {
		super(context);
	}
	
	public TouchToHearView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		bubble = findViewById(R.id.bubble);
		
		image = (ImageView)findViewById(R.id.voice_image);
		
		// Requires voice_image's drawable to be an AnimationDrawable; any other drawable makes
		// this cast throw.
		anim = (AnimationDrawable)image.getDrawable();
		anim.stop();
		play = false;
		anim.selectDrawable(0);
	}
	
	public void setAutoplay(){
		touchToPlay();
	}
	
	/**
	 * canPlay starts true and is cleared by whichever blocking case is hit: no message, an
	 * outgoing message whose receiveState is not 0, or the user being a room creator, which also
	 * shows a toast.
	 */
	protected void touchToPlay(){
		canPlay = true;
		if(msg == null){
			canPlay = false;
			return;
		} 
		
		if(msg.isSend == 1 && msg.receiveState != 0){ //发送中
			canPlay = false;
			return;
		}
		if(RoomManager.isCreator()){
			ToastUtils.showToast(GlobalContext.getApplication().getString(R.string.chat_audio_living_notice));
			canPlay = false;
			return;
		}
		
		firstReadAudio = false;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		anim.stop();
		play = false;
	}
	
	private void resetView() {
		anim.stop();
		play = false;
		anim.selectDrawable(0);
	}
	
	@Override
	public void onClick(View v) {
		// Forwards the click to VdsAgent; no other click handling happens here.
		VdsAgent.onClick(this, v);
	}
	
	/**
	 * A duration of 0 or less leaves the padding unchanged. Buckets: under 20 s gives the 30 dp
	 * padding, 20 to 39 s gives 65 dp, and 40 s or more gives 100 dp, so 25 s yields
	 * MID_RIGHT_LENGTH.
	 */
	protected void setLength(int second){
		if(second <= 0)
			return;
		second = Math.min(second, 60);
		int right = MIN_RIGHT_LENGTH;
		
		if(second < 20){
			right = MIN_RIGHT_LENGTH;
		}else if(second < 40){
			right = MID_RIGHT_LENGTH;
		}else{
			right = MAX_RIGHT_LENGTH;
		}
		
		
		// Prefers padding the bubble, but top and bottom come from this view's own padding, not
		// the bubble's.
		if(bubble != null)
			bubble.setPadding(PADDING_LEFT, getPaddingTop(), right, getPaddingBottom());
		else
			setPadding(PADDING_LEFT, getPaddingTop(), right, getPaddingBottom());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The completion listener is removed first so this view gets no further onCompletion
		// callback from the player.
		if (mp != null) {
			mp.setOnCompletionListener(null);
			mp.pause();
			mp.stop();
			mp.reset();
			IMChattingView.playingAudioMsg = null;
		}
		// Runs even without a player, so the icon always returns to its first frame.
		resetView();
	}
	
}
