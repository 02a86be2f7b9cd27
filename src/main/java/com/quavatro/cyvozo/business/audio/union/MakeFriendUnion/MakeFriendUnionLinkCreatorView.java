/*
 * Seat view for the room creator. It keeps the empty, info and nickname parts hidden, and when no
 * one is linked it draws the creator's head from the live model instead of an empty seat.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.content.Context;
import android.util.AttributeSet;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class MakeFriendUnionLinkCreatorView extends MakeFriendUnionLinkUserView {
	public MakeFriendUnionLinkCreatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(emptyView!=null){
			emptyView.setVisibility(GONE);
		}
		if(infoLayout!=null){
			infoLayout.setVisibility(GONE);
		}
		if(nickNameView!=null){
			nickNameView.setVisibility(GONE);
		}

		// The base constructor must have set position to 0, or construction throws.
		if(position!=0){
			throw new IllegalArgumentException("creator dis_slt MUST BE 0!");
		}
	}

	@Override
	public void setLinkInfo(AudioLinkInfo linkInfo) {
		super.setLinkInfo(linkInfo);

		// A null link falls back to the creator head. The three parts are then hidden whatever the
		// link.
		if(linkInfo==null){
			showEmptySeat();
		}


		emptyView.setVisibility(GONE);
		infoLayout.setVisibility(GONE);
		nickNameView.setVisibility(GONE);
	}

	@Override
	public void showEmptySeat() {
		// Without a creator in the live model, the plain empty seat from the base is shown
		// instead.
		if(liveModel == null||liveModel.creator==null){
			super.showEmptySeat();

		}else{
			bindCreatorHead();
		}
		emptyView.setVisibility(GONE);
		infoLayout.setVisibility(GONE);
		nickNameView.setVisibility(GONE);
	}

	@Override
	public void setLiveModel(LiveModel liveModel) {
		super.setLiveModel(liveModel);
		if(getLinkInfo()==null){
			showEmptySeat();
		}
	}

	/**
	 * Call only when liveModel.creator is set. The head is drawn muted, with mic-leave state 0 and
	 * love label 0.
	 */
	public final void bindCreatorHead(){
		headView.bindUserHeadWithState(liveModel.creator.getPortrait(), liveModel.creator.head_frame_url,
				liveModel.creator.head_frame_url, liveModel.creator.headFramePluginUrl,
				liveModel.creator.gender, false, liveModel.mode);
		headView.setMuteState(true);
		headView.setMicLeaveState(0);

		setLoveLabel(0);
	}

}
