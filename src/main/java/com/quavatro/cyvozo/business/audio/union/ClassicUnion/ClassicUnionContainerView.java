/*
 * Wires up the classic room layout: nine seat views that each report clicks back to this
 * container, and an optional gift contributor view that receives top-three rank events and pause
 * requests. afterInflate builds the seat list in view-id order, so index n holds linkUserView n,
 * and calls refreshSeats only after that. Callers toggle the mute tip and the wish entry, and
 * showing the wish entry also records a tracking event.
 */
package com.quavatro.cyvozo.business.audio.union.ClassicUnion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftContributorThreeView;

import app.track.music.RoomTrackEvents;

import java.util.ArrayList;

public class ClassicUnionContainerView extends UnionBaseContainerView {
	public UserGiftContributorThreeView giftContributorView;
	public ImageView wishIcon;
	public View audioMuteTipView;

	public ClassicUnionContainerView(final Context context) {
		super(context);
	}


	public ClassicUnionContainerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	public ClassicUnionContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * The seat list is replaced with a new one on each call rather than appended to. refreshSeats
	 * runs last, so it sees all nine seats.
	 */
	@Override
	public void afterInflate() {
		findViewById(R.id.firstPaddingView);
		findViewById(R.id.secondPaddingView);
		this.audioMuteTipView = findViewById(R.id.btnMuteTip);
		seatViews = new ArrayList();
		ClassicUnionLinkUserView seat0 = findViewById(R.id.linkUserView0);
		seat0.setClickLinkUserView(this);
		seatViews.add(seat0);
		ClassicUnionLinkUserView seat1 = findViewById(R.id.linkUserView1);
		seat1.setClickLinkUserView(this);
		seatViews.add(seat1);
		ClassicUnionLinkUserView seat2 = findViewById(R.id.linkUserView2);
		seat2.setClickLinkUserView(this);
		seatViews.add(seat2);
		ClassicUnionLinkUserView seat3 = findViewById(R.id.linkUserView3);
        seat3.setClickLinkUserView(this);
		seatViews.add(seat3);
		ClassicUnionLinkUserView seat4 = findViewById(R.id.linkUserView4);
        seat4.setClickLinkUserView(this);
		seatViews.add(seat4);
		ClassicUnionLinkUserView seat5 = findViewById(R.id.linkUserView5);
        seat5.setClickLinkUserView(this);
		seatViews.add(seat5);
		ClassicUnionLinkUserView seat6 = findViewById(R.id.linkUserView6);
        seat6.setClickLinkUserView(this);
		seatViews.add(seat6);
		ClassicUnionLinkUserView seat7 = findViewById(R.id.linkUserView7);
        seat7.setClickLinkUserView(this);
		seatViews.add(seat7);
		ClassicUnionLinkUserView seat8 = findViewById(R.id.linkUserView8);
        seat8.setClickLinkUserView(this);
		seatViews.add(seat8);
		this.refreshSeats();
	}


	@Override
	public int getLayoutId() {
		return R.layout.k0;
	}


	@Override
	public void onDetachedFromWindow() {
		// Clearing the reference before the base detach means later UpdateTop3Rank events stop at
		// the null check in onEventMainThread.
		this.giftContributorView = null;
		super.onDetachedFromWindow();
	}


	public void onEventMainThread(UpdateTop3Rank event) {
		if(event == null) {
			return;
		} else {
			if(this.giftContributorView != null) {
				this.giftContributorView.onEventMainThread(event);
			}

		}
	}


	@Override
	public void setupViews() {
		// In this layout setupViews only pauses the gift contributor view, if one is set, and
		// leaves the seats alone.
		if(this.giftContributorView != null) {
			this.giftContributorView.pause();
		}
	}


	@Override
	public void setAudioMuteTip(int visibility) {
		if(this.audioMuteTipView == null) {
			return;
		}
		// Only 0, the value of View.VISIBLE, shows the tip. Any other value, INVISIBLE included,
		// collapses it as GONE.
		this.audioMuteTipView.setVisibility(visibility == 0? VISIBLE:GONE);
	}

	public void setWishEnterVisible(int visibility) {
		// The value goes straight to the icon, but the show event is tracked only for VISIBLE,
		// once per such call.
		this.wishIcon.setVisibility(visibility);
		if (visibility == VISIBLE) {
			RoomTrackEvents.trackWishButtonShow();
		}
	}
}
