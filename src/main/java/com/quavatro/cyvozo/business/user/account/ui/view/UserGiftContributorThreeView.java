/*
 * Shows the avatars of up to three top gift contributors for a live room in three portrait slots,
 * and falls back to a placeholder image for any slot without a contributor. setUID stores the live
 * model and starts a contribution-list request; ContributorListCallback stores the result in
 * contributors and calls refreshPortraits to fill the slots. Once start has registered the view
 * with EventBus, a ToggleState event can reset the slots and an UpdateTop3Rank event can repaint
 * them directly. release, reached through stop or on detach, cancels pending requests and
 * unregisters from EventBus. Tapping the whole item opens the contributor list for the stored live
 * room.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.account.contribution.list.ContributeListCtrl;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import com.pelvonia.amino.util.TrackerUtility;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.user.home.view.ToggleState;
import app.fresco.util.PicLoadUtils;
import app.http.result.ApiResult;
import de.greenrobot.event.EventBus;
import rx.Subscription;

import java.util.ArrayList;

public class UserGiftContributorThreeView extends CustomBaseViewRelative implements View.OnClickListener {
    /**
     * Width and height passed to PicLoadUtils.loadPicSized for all three slots, both in
     * loadPortrait and in the UpdateTop3Rank handler.
     */
    public static int portraitSize = 24;

    public SimpleDraweeView firstPortrait;

    public SimpleDraweeView secondPortrait;

    public SimpleDraweeView thirdPortrait;

    public View wholeItem;

    // Placeholder image shown for empty rank slots
    public Uri defaultPortraitUri;

    public LiveModel liveModel;

    /**
     * Ranked contributors from the last successful fetch, where index 0 fills the first slot. The
     * callback sets it to null on an empty result or a failure, and refreshPortraits treats null
     * the same as an empty list.
     */
    public ArrayList<GiftContributorModel> contributors;

    /**
     * Holds fetch subscriptions so that release can cancel them all at once. release sets it to
     * null, and setUID creates a new one when needed.
     */
    public rx.subscriptions.CompositeSubscription subscriptions;

    public ContributorListCallback callback;

    public UserGiftContributorThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultPortraitUri = Uri.parse("res://com.quavatro.cyvozo/2131231253");
        this.contributors = new ArrayList<>();
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_gift_contributor_three_view;
    }

    @Override
    public void afterInflate() {
        this.firstPortrait = (SimpleDraweeView) findViewById(R.id.sd_portrait_1);
        this.secondPortrait = (SimpleDraweeView) findViewById(R.id.sd_portrait_2);
        this.thirdPortrait = (SimpleDraweeView) findViewById(R.id.sd_portrait_3);
        this.wholeItem = findViewById(R.id.whole_item);
        this.wholeItem.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Rapid repeated taps are dropped so the contributor page is not opened twice.
        if (ClickUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.whole_item:
                if (this.liveModel != null) {
                    // Does nothing until setUID has stored a non-null live model.
                    DMGT.openGiftContributorsForLive(getContext(), this.liveModel, 1);
                    TrackerUtility.trackerEvent("");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        // Releases before the superclass handles detach, so pending fetches are cancelled and
        // EventBus stops delivering events to a view that has left the window.
        release();
        super.onDetachedFromWindow();
    }

    /**
     * greenrobot EventBus delivers this on the main thread, and only after registerEventBus. An
     * enabled state puts the placeholders back; a disabled or null state leaves the slots as they
     * are.
     */
    public void onEventMainThread(ToggleState state) {
        if (state == null) {
            return;
        }
        if (state.getEnabled()) {
            resetPortraits();
        }
    }

    public final void resetPortraits() {
        this.firstPortrait.setImageURI(this.defaultPortraitUri);
        this.secondPortrait.setImageURI(this.defaultPortraitUri);
        this.thirdPortrait.setImageURI(this.defaultPortraitUri);
        this.firstPortrait.setTag("");
        this.secondPortrait.setTag("");
        this.thirdPortrait.setTag("");
    }

    /**
     * Slots past the list size get the placeholder and the others are loaded. For example, with 2
     * contributors the third slot is reset and slots one and two load entries 0 and 1. With 1
     * contributor, slots two and three are reset. Entries after index 2 are ignored.
     */
    public final void refreshPortraits() {
        if (this.contributors == null || this.contributors.size() == 0) {
            resetPortraits();
            return;
        }
        int size = this.contributors.size();
        if (size <= 2) {
            this.thirdPortrait.setImageURI(this.defaultPortraitUri);
            this.thirdPortrait.setTag("");
        }
        if (size <= 1) {
            this.secondPortrait.setImageURI(this.defaultPortraitUri);
            this.secondPortrait.setTag("");
        }
        loadPortrait(this.firstPortrait, this.contributors.get(0));
        if (size >= 2) {
            loadPortrait(this.secondPortrait, this.contributors.get(1));
        }
        if (size >= 3) {
            loadPortrait(this.thirdPortrait, this.contributors.get(2));
        }
    }

    /**
     * The live model is stored even when it has no creator, so a tap can still open the list. In
     * that case no fetch is made. Each call replaces callback and adds another subscription to the
     * set.
     */
    public void setUID(LiveModel liveModel) {
        this.liveModel = liveModel;
        if (this.liveModel != null) {
            UserModel creator = this.liveModel.creator;
            if (creator == null) {
                return;
            }
            this.callback = new ContributorListCallback();
            Subscription subscription = ContributeListCtrl.fetchContributionList(this.callback, this.liveModel.id, creator.id, 0, 3, UserSessionManager.getInstance().getUid(), "").subscribe();
            // subscriptions is null after release, so it is rebuilt here; this lets the view fetch
            // again after stop.
            if (this.subscriptions == null) {
                this.subscriptions = new rx.subscriptions.CompositeSubscription();
            }
            this.subscriptions.add(subscription);
        }
    }

    public void stop() {
        release();
    }

    public void start() {
        registerEventBus();
    }

    public void registerEventBus() {
        // greenrobot EventBus rejects a second register for the same subscriber, so it is
        // registered only when it is not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public class ContributorListCallback implements HttpCallback<ApiResult<GiftContributorListModel>> {
        public ContributorListCallback() {
        }

        @Override
        public void onSuccess(ApiResult<GiftContributorListModel> data) {
            GiftContributorListModel contributions;
            // A null result or a null payload leaves the current portraits unchanged.
            if (data != null && data.getData() != null && (contributions = data.getData()) != null) {
                if (ListUtils.isEmpty(contributions.contributions)) {
                    UserGiftContributorThreeView.this.contributors = null;
                    UserGiftContributorThreeView.this.refreshPortraits();
                    return;
                }
                UserGiftContributorThreeView.this.contributors = contributions.contributions;
                UserGiftContributorThreeView.this.refreshPortraits();
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // A failure with errCode 0 leaves the current portraits unchanged. Any other code
            // clears the list, which brings back the placeholders.
            if (errCode != 0) {
                UserGiftContributorThreeView.this.contributors = null;
                UserGiftContributorThreeView.this.refreshPortraits();
            }
        }
    }

    /**
     * Makes the slot visible before the null check, so a null contributor leaves the slot visible
     * with its previous image.
     */
    public final void loadPortrait(SimpleDraweeView view, GiftContributorModel contributor) {
        view.setVisibility(View.VISIBLE);
        if (contributor == null) {
            return;
        }
        PicLoadUtils.loadPicSized(contributor.user.getPortrait(), view, 0, portraitSize, portraitSize);
    }

    /**
     * Paints the slots directly without updating contributors. Slots past the event's list size
     * keep their previous image: with 2 entries, only the first two slots change. A later
     * refreshPortraits can overwrite these images.
     */
    public void onEventMainThread(UpdateTop3Rank event) {
        if (event != null && !ListUtils.isEmpty(event.score_info)) {
            if (event.score_info.size() > 0) {
                PicLoadUtils.loadPicSized(event.score_info.get(0).getPortrait(), this.firstPortrait, 0, portraitSize, portraitSize);
            }
            if (event.score_info.size() > 1) {
                PicLoadUtils.loadPicSized(event.score_info.get(1).getPortrait(), this.secondPortrait, 0, portraitSize, portraitSize);
            }
            if (event.score_info.size() > 2) {
                PicLoadUtils.loadPicSized(event.score_info.get(2).getPortrait(), this.thirdPortrait, 0, portraitSize, portraitSize);
            }
        }
    }
}
