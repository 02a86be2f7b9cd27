/*
 * Shows the top three weekly gift contributors of a live room as three small avatars, and a tap
 * opens the full contributor list. setUID() starts a request for the week board, and
 * ContributeListListener stores the returned list in dataList. makeDataNow() then maps that list
 * onto the avatars, falling back to the default head. refresh() registers for EventBus, after
 * which a LogoutEvent resets all avatars and an UpdateTop3Rank event loads new ones directly.
 * onDestroy() or detaching from the window unsubscribes the pending request and unregisters from
 * EventBus.
 */
package com.quavatro.cyvozo.business.audio.user.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.ContributeListCtrl;
import com.quavatro.cyvozo.business.audio.room.toplist.normal.activity.GiftNormalContributorActivity;
import com.quavatro.cyvozo.business.audio.trackers.TrackGiftContributorManager;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserGiftContributorThreeView extends CustomBaseViewRelative
        implements View.OnClickListener
{
	private static final String TAG = UserGiftContributorThreeView.class.getSimpleName();
	/**
	 * Avatar size in dp, converted to pixels through DisplayUtil.dip2px on every load.
	 */
	private static int PORTRAIT_SIZE_DP = 24;



	private ImageView sd_portrait_1;
	private ImageView sd_portrait_2;
	private ImageView sd_portrait_3;
	private View      wholeItem;

	private Uri                                 defaultHead       = Uri.parse("res://com.quavatro.cyvozo/2131231164");
	/**
	 * Starts empty, then holds the latest response list. It becomes null when the response had no
	 * entries or failed with a non-zero code.
	 */
	private ArrayList<GiftContributorModel>     dataList          = new ArrayList<>();

	/**
	 * Stored even when its creator is null, so a tap can still open the list although no request
	 * was made.
	 */
	private LiveModel mLiveModel;

	public UserGiftContributorThreeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void initView()
	{
		sd_portrait_1 = (ImageView) findViewById(R.id.sd_portrait_1);
		sd_portrait_2 = (ImageView) findViewById(R.id.sd_portrait_2);
		sd_portrait_3 = (ImageView) findViewById(R.id.sd_portrait_3);

		wholeItem = findViewById(R.id.whole_item);
		wholeItem.setOnClickListener(this);

	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.user_gift_contributor_three_layout;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		removeEventListener();
		super.onDetachedFromWindow();
	}
	
	public void registerEventListener() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Unsubscribing and dropping the CompositeSubscription stops a late response from reaching the
	 * views. setUID() builds a fresh one because an unsubscribed CompositeSubscription would at
	 * once unsubscribe anything added to it.
	 */
	public void removeEventListener() {
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
		
		EventBus.getDefault().unregister(this);
	}
	
	private CompositeSubscription mSubscription = new CompositeSubscription();
	private ContributeListListener mContributeListListener;

	public void setUID(LiveModel mLiveModel) {
		this.mLiveModel = mLiveModel;
		if (mLiveModel == null || mLiveModel.creator == null) {
			return;
		}
		// The 3 matches the number of avatars. The week board is requested for this room and its
		// creator, together with the current user's uid, and results arrive through the listener.
		mContributeListListener = new ContributeListListener();
		Subscription subscription = ContributeListCtrl.getContribution(mContributeListListener,
				this.mLiveModel.id, this.mLiveModel.creator.id, 0, 3, UserManager.ins().getUid(), "week")
				.subscribe();
		if (mSubscription == null) {
			mSubscription = new CompositeSubscription();
		}
		mSubscription.add(subscription);
	}

	public void refresh()
	{
		registerEventListener();
	}

	public void onDestroy()
	{
		removeEventListener();
	}


	// 按榜单前三名设置头像，不足三名的位置显示默认头像
	private void makeDataNow()
	{
		if (dataList == null  || dataList.size() == 0)
		{
			clearAll();
			return;
		}
		// Slots beyond the list length are reset first. With two entries the third avatar goes
		// back to the default head and the first two load. With one entry only the first loads.
		// Entries after the third are ignored.
		int count = dataList.size();
		if (count <= 2) sd_portrait_3.setImageResource(R.drawable.default_head_small);
		if(count <=1 ) sd_portrait_2.setImageResource(R.drawable.default_head_small);
			setImage(sd_portrait_1, dataList.get(0));
			if (count >= 2) setImage(sd_portrait_2, dataList.get(1));
			if (count >= 3) setImage(sd_portrait_3, dataList.get(2));
	}
	
	/**
	 * Makes the avatar visible before the null check, so a null entry leaves a visible view
	 * showing whatever image it already had.
	 */
	private void setImage(ImageView imageView,GiftContributorModel model)
	{
		imageView.setVisibility(View.VISIBLE);
		if (model == null){
			return;
		}
		ImageUtils.loadUserAvatar(imageView, model.user.portrait, DisplayUtil.dip2px(mContext, PORTRAIT_SIZE_DP), "");
	}
	
	private void clearAll()
	{
		sd_portrait_1.setImageResource(R.drawable.default_head_small);
		sd_portrait_2.setImageResource(R.drawable.default_head_small);
		sd_portrait_3.setImageResource(R.drawable.default_head_small);
	}

	@Override
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		// Drops rapid repeat taps so only one contributor screen opens.
		if (ClickUtils.isFastDoubleClick(v)) {
			return;
		}
		if (v.getId() == R.id.whole_item && mLiveModel != null) {
			GiftNormalContributorActivity.startActivity(getContext(), mLiveModel, 1);
			TrackGiftContributorManager.sendGiftContribution("uc-个人主页");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LogoutEvent event)
	{
		if (event == null) {
			return;
		}
		clearAll();
	}
	
	/**
	 * Loads avatars in order for as many entries as the event holds, up to three. Unlike
	 * makeDataNow(), it leaves slots beyond the list unchanged rather than resetting them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateTop3Rank event)
	{
		if (event == null || CollectionUtils.isEmpty(event.score_info)) {
			return;
		}
		if (event.score_info.size() > 0) {
			ImageUtils.loadUserAvatar(sd_portrait_1, event.score_info.get(0).getPortrait(),
					DisplayUtil.dip2px(mContext, PORTRAIT_SIZE_DP), "");
		}
		if (event.score_info.size() > 1) {
			ImageUtils.loadUserAvatar(sd_portrait_2, event.score_info.get(1).getPortrait(),
					DisplayUtil.dip2px(mContext, PORTRAIT_SIZE_DP), "");
		}
		if (event.score_info.size() > 2) {
			ImageUtils.loadUserAvatar(sd_portrait_3, event.score_info.get(2).getPortrait(),
					DisplayUtil.dip2px(mContext, PORTRAIT_SIZE_DP), "");
		}
	}

	/**
	 * 贡献榜的回调
	 * 回调成功后赋值dataList
	 */
	private class ContributeListListener implements NetworkCallback<RspInkeDefault<GiftContributorListModel>> {

		@Override
		public void onSuccess(RspInkeDefault<GiftContributorListModel> rsp) {
			// A missing response or body leaves the current avatars untouched, while an empty
			// ranking resets all three to the default head.
			if (rsp == null || rsp.getResultEntity() == null) {
				return;
			}
			GiftContributorListModel model = rsp.getResultEntity();
			if (model == null || CollectionUtils.isEmpty(model.contributions)) {
				dataList = null;
				makeDataNow();
			} else {
				dataList = model.contributions;
				makeDataNow();
			}
		}

		@Override
		public void onFail(int i, String s) {
			// Only a non-zero error code clears the avatars; a code of 0 keeps whatever is shown.
			if (i != 0) {
				dataList = null;
				makeDataNow();
			}
		}
	}
}
