/*
 * Shows home notes as cards between optional headers and footers. Each card binds a sender avatar
 * with frames, the note text, an optional tag label, an audience count and an optional manage
 * button. Holders read the adapter's enterable flag and tag model, and a manage click sets the
 * shared enterClicked flag. Avatar animation resumes on attach, pauses on detach and is released
 * on recycle.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesClick;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.DensityUtils;
import app.load.more.ListItem;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 小纸条适配器
 */

public class HomeNoteAdapter extends HomeHeadAndFootBaseAdapter {

    /**
     * Read at bind time, so setEnterable affects only cards bound after the change.
     */
    public boolean enterable;
    /**
     * Supplies the tag name and id for click tracking, so it must be non-null before a card is
     * clicked.
     */
    public HomeNotesTagResultModel.HomeNotesTagModel tagModel;
    /**
     * Becomes true on the first manage-button click and is never reset in this adapter.
     */
    public boolean enterClicked;

    public HomeNoteAdapter(Context context, HomeNotesTagResultModel.HomeNotesTagModel model) {
        super(context);
        this.tagModel = model;
    }

    public int getHeaderItemCount() {
        return getHeaderCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NoteViewHolder)
            ((NoteViewHolder) holder).resumeHeadAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof NoteViewHolder)
            ((NoteViewHolder) holder).pauseHeadAnimation();
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecycleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NoteViewHolder)
            ((NoteViewHolder) holder).releaseHead();
    }

    @Override
    public BaseRecycleViewHolder createContentViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cf, parent, false);
        NoteViewHolder holder = new NoteViewHolder(view);
        return holder;
    }

    public void setEnterable(boolean enterable) {
        this.enterable = enterable;
    }

    public static String toAvatarUrl(String data) {
        return ImageUrlUtils.buildThumbUrl(data);
    }

    public static String formatAudienceNum(int num) {
        // Counts below 10000, negatives included, come back as plain digits.
        String ret = String.valueOf(num);
        if (num < 10000) {
            return ret;
        }

        // From 10000 up the count is shown in units of ten thousand with one decimal, cut rather
        // than rounded: 12345 gives 1.2w and 129999 gives 12.9w. The decimal mark follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("###.0");
        df.setRoundingMode(RoundingMode.DOWN);

        ret = df.format(num / 10000d) + "w";

        return ret;
    }

    /**
     * Inner, not static, so it reads and sets the adapter's enterable, tagModel and enterClicked
     * fields.
     */
    public class NoteViewHolder extends BaseRecycleViewHolder<Object> {

        public ConstraintLayout contentLayout;
        public UserHeadView userHead;
        public TextView contentText;
        public TextView roomEntryText, labelText;
        public TextView audienceText;
        public SimpleDraweeView liveIcon;
        public TextView adminButton;//房管理员按钮

        public NoteViewHolder(View itemView) {
            super(itemView);

            contentLayout = findView(R.id.ll_item_content);
            userHead = findView(R.id.user_portrait);
            contentText = findView(R.id.notes_content);
            audienceText = findView(R.id.room_audience);
            liveIcon = findView(R.id.live_icon);
            labelText = (TextView) findView(R.id.notes_label);
            adminButton = (TextView) findView(R.id.super_admin_btn);
            roomEntryText = findView(R.id.tvNoteRoomEntry);
            audienceText.setTypeface(FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
            // The card height keeps a 74:345 ratio to the screen width minus 15dp on each side,
            // using integer division: a 1080px screen at density 3 gives width 990 and height 212.
            int width = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(itemView.getContext(), 15.0F) * 2;
            contentLayout.getLayoutParams().height = 74 * width / 345;
        }

        @Override
        public void bindData(Object data, int position) {
            // Any other data type returns early and leaves the views as last bound.
            if (!(data instanceof HomeNotesContentModel.HomeNotesItemData)) return;
            HomeNotesContentModel.HomeNotesItemData model = (HomeNotesContentModel.HomeNotesItemData) data;

            // The manage button shows only when entering is enabled and the note was not sent by
            // the signed-in user.
            adminButton.setVisibility(enterable && model.sender_id != UserSessionManager.getInstance().getUid() ? View.VISIBLE : View.GONE);
            adminButton.setOnClickListener(v -> onEnterRoomClick(model, v));

            // The label is hidden first because holders are reused; it shows again only for a
            // non-empty tag name.
            labelText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(model.tag_name)) {
                labelText.setVisibility(View.VISIBLE);
                labelText.setText(model.tag_name);
            }
            // isBlue picks one of two matching sets of backgrounds, text colours and live icon;
            // both branches set the same views so a reused card does not mix styles.
            if (model.isBlue) {
                contentLayout.setBackgroundResource(R.drawable.a41);
                contentText.setTextColor(AppContext.getContext().getColor(R.color.g5));
                labelText.setBackgroundResource(R.drawable.gq);
                roomEntryText.setTextColor(AppContext.getContext().getColor(R.color.g5));
                roomEntryText.setBackgroundResource(R.drawable.gs);
                audienceText.setTextColor(AppContext.getContext().getColor(R.color.g5));
                FrescoLoader.loadResourceId(liveIcon, R.drawable.uh, model.audience_num > 0);
            } else {
                contentLayout.setBackgroundResource(R.drawable.a42);
                contentText.setTextColor(AppContext.getContext().getColor(R.color.g6));
                labelText.setBackgroundResource(R.drawable.gr);
                roomEntryText.setTextColor(AppContext.getContext().getColor(R.color.g6));
                roomEntryText.setBackgroundResource(R.drawable.gt);
                audienceText.setTextColor(AppContext.getContext().getColor(R.color.g6));
                FrescoLoader.loadResourceId(liveIcon, R.drawable.ui, model.audience_num > 0);

            }
            userHead.setData(toAvatarUrl(model.sender_head), model.sender_frame, model.sender_frame_dy, model.headFramePluginUrl);
            contentText.setText(model.content);
            audienceText.setText(formatAudienceNum(model.audience_num));

            // Listeners are set again on each bind so the lambdas capture the current note, not
            // the one a reused holder showed before.
            userHead.setOnClickListener(view -> onUserHeadClick(model, view));
            contentLayout.setOnClickListener(view -> onContentClick(model, view));
        }

        private void onEnterRoomClick(HomeNotesContentModel.HomeNotesItemData model, View view) {
            enterClicked = true;
            DMGT.openNotesManager(getContext(), model.live_id, model.sender_id, model.id, model.content);
        }

        private void onContentClick(HomeNotesContentModel.HomeNotesItemData model, View view) {
            // A fast repeat click is dropped before navigation and tracking, so neither runs
            // twice.
            if (ClickUtils.isFastClick(view))
                return;
            DMGT.gotoRoomById(getContext(), model.live_id, FromEntityConfig.instance.getSecond_notes_list());
            TrackNotesClick click = new TrackNotesClick();
            click.live_id = model.live_id;
            click.tag_name = tagModel.tag_name;
            click.tag_id = tagModel.tag_id + "";
            click.page_type = "2";

            Trackers.getInstance().sendTrackData(click);
        }

        private void onUserHeadClick(HomeNotesContentModel.HomeNotesItemData model, View view) {
            DMGT.openUserHome(getContext(), model.sender_id);
        }

        /**
         * Each of these three methods checks userHead for null before calling its pause, resume or
         * recycle method.
         */
        public void pauseHeadAnimation() {
            if (userHead != null) {
                userHead.pause2();
            }
        }

        public void resumeHeadAnimation() {
            if (userHead != null) {
                userHead.resume2();
            }
        }

        public void releaseHead() {
            if (userHead != null) {
                userHead.recycle2();
            }
        }

    }
}
