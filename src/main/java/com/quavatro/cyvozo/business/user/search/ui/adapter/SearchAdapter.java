/*
 * Backs a search screen list with four row kinds, picked by view type: a section title (2), two
 * recommended-user rows that share one layout (3 and 4), and one row of saved search terms laid
 * out as tappable chips (5). The adapter keeps the most recently created history holder in a
 * shared field, so cancelEditMode can reach it and clearHistory can drop it after removing the
 * row. Tapping a chip posts a SearchKeyword on the default EventBus and re-saves that term through
 * SearchManager. The clear button works in two taps: the first arms edit mode and the second
 * deletes all stored history. A user row toggles follow state locally, opens the user's live room,
 * or opens the user's profile.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchHis;
import com.quavatro.cyvozo.tracker.Trackers;

import app.util.LengthLimitFilter;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;
import app.base.AppContext;
import app.util2.DensityUtils;
import app.load.more.ListItem;
import app.search.presenter.SearchManager;
import app.search.query.SearchKeyword;
import app.util2.StringUtils;
import app.util2.ProfileViewHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each view type to its holder and keeps a handle on the history holder so outside code can
 * leave its edit mode.
 */
public class SearchAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Set whenever a type 5 holder is created, and reset to null by clearHistory once the history
     * row is gone; it stays null until the first history row is built.
     */
    public SearchHistoryHolder historyHolder;
    public OnItemLongClickListener onItemLongClickListener;

    public SearchAdapter(Context context) {
        super(context);
        new ArrayList<>();
    }

    /**
     * View types other than 2 to 5 fall through the switch and return null. Types 3 and 4 inflate
     * the same layout and differ only in the type stored on the holder, which decides follow
     * tracking.
     */
    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder h = null;
        switch (viewType) {
            case 2:
                h = new UserTitleHolder(inflater.inflate(R.layout.tc, parent, false));
                break;
            case 3:
                h = new UserHolder(inflater.inflate(R.layout.ta, parent, false), 3);
                break;
            case 4:
                h = new UserHolder(inflater.inflate(R.layout.ta, parent, false), 4);
                break;
            case 5:
                // The assignment also records the holder in historyHolder, which is what
                // cancelEditMode acts on.
                h = historyHolder = new SearchHistoryHolder(inflater.inflate(R.layout.t6, parent, false));
                break;
        }
        // The position is read through getAdapterPosition at click time rather than captured now,
        // so it stays correct after items are inserted or removed.
        if (h != null && h.itemView != null && (viewType == 0 || viewType == 6)) {
            final BaseRecycleViewHolder clickHolder = h;
            h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        return onItemLongClickListener.onItemLongClick((ViewGroup) clickHolder.itemView, clickHolder.getAdapterPosition());
                    } else {
                        return false;
                    }
                }
            });
        }
        return h;
    }

    /**
     * Does nothing when no history row has been created or after it was cleared.
     */
    public void cancelEditMode() {
        if (historyHolder != null) {
            historyHolder.setEditMode(false);
        }
    }

    public class UserTitleHolder extends BaseRecycleViewHolder {
        public TextView titleView;

        public UserTitleHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        /**
         * Non-String or empty items return early without touching the TextView, so a recycled view
         * keeps the title it showed last.
         */
        @Override
        public void bindData(Object item, int position) {
            if (item != null && item instanceof String) {
                String title = (String) item;

                if (StringUtils.isEmpty(title)) {
                    return;
                }

                titleView.setText(title);
            }
        }
    }

    /**
     * Lays out saved search terms as chips in a FlowLayout; chips and the clear container all
     * route clicks to this holder's onClick.
     */
    public class SearchHistoryHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        public FlowLayout flowLayout;
        public LinearLayout clearContainer;
        public ImageView deleteIcon;
        public TextView deleteText;

        /**
         * The same list object as the bound adapter item, so removeNullItems and the overflow
         * trimming change the adapter's data in place.
         */
        public List<SearchHistoryModel> historyList;

        /**
         * False means the next tap on the clear container only arms deletion; true means that tap
         * deletes everything.
         */
        public Boolean editMode = false;

        public SearchHistoryHolder(View view) {
            super(view);
            int deleteWidth = DensityUtils.dpToPx(AppContext.getAppContext(), 43);
            int horizontalSpace = DensityUtils.dpToPx(AppContext.getAppContext(), 12);
            int verticalSpace = DensityUtils.dpToPx(AppContext.getAppContext(), 15);
            int flowLayoutWitdh = DensityUtils.getScreenWidth(AppContext.getAppContext()) - horizontalSpace * 2;
            clearContainer = (LinearLayout) findView(R.id.container_button_clear);
            clearContainer.setOnClickListener(this);
            flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
            flowLayout.setHorizontalSpacing(horizontalSpace);
            flowLayout.setVerticalSpacing(verticalSpace);
            // When the layout overflows, entries are dropped from the tail until the list size
            // equals maxLines; e.g. 13 entries with maxLines 10 leave indices 0 to 9. Chip tags
            // index into this list, so trimming keeps later lookups within range.
            flowLayout.setLineLimit(10, new FlowLayout.OnOverflowListener() {
                @Override
                public void onOverflow(int maxLines) {
                    if (historyList == null) {
                        return;
                    }
                    // drop the entries that no longer fit
                    while (historyList.size() > maxLines) {
                        historyList.remove(maxLines);
                    }
                }
            });

            deleteIcon = (ImageView) view.findViewById(R.id.image_view_delete_icon);
            // Starts hidden; nothing in this holder makes it visible again.
            deleteIcon.setVisibility(View.INVISIBLE);
            deleteText = (TextView) view.findViewById(R.id.text_view_delete);
        }

        /**
         * Old chips are removed first so a rebind doesn't stack a second set on top; a null or
         * empty list leaves the layout empty.
         */
        @Override
        public void bindData(Object item, final int position) {
            try {
                flowLayout.removeAllViews();
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }

            if (item == null) return;
            historyList = (List<SearchHistoryModel>) item;
            if (historyList.size() < 1) {
                return;
            }

            // Nulls are stripped before building chips because addHistoryViews reads each entry's
            // title, and each chip's tag is its index in the cleaned list.
            removeNullItems(historyList);
            addHistoryViews();
        }

        /**
         * Saves the tapped term again through SearchManager, but only when it isn't the first chip
         * and more than one chip is shown.
         */
        public final void reportSearchItem(int position) {
            if(position != 0 && flowLayout.getChildCount() > 1){
                SearchHistoryModel searchHistoryModel = historyList.get(position);
                SearchManager.getInstance().saveHistory(searchHistoryModel.title);
            }
        }

        /**
         * The index only advances when an item is kept, because a removal shifts the next item
         * into the same slot; e.g. [a, null, null, b] checks index 1 twice and ends as [a, b].
         */
        public final void removeNullItems(List<SearchHistoryModel> datas) {
            if (datas != null && !datas.isEmpty()) {
                int index = 0;
                while (index < datas.size()) {
                    SearchHistoryModel item = datas.get(index);
                    if (item == null) {
                        datas.remove(index);
                    } else {
                        index++;
                    }
                }
            }
        }

        /**
         * The tag i is the entry's list position, which onClick casts back to an int to find the
         * model. Text passes through a LengthLimitFilter of 8, and the chip is 30dp tall with 10dp
         * side padding.
         */
        public final TextView createHistoryView(int i) {
            TextView historyTextView = new TextView(getContext());
            historyTextView.setBackgroundResource(R.drawable.q4);
            historyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            historyTextView.setSingleLine();
            historyTextView.setEllipsize(TextUtils.TruncateAt.END);
            historyTextView.setTextColor(getContext().getResources().getColor(R.color.ue));
            historyTextView.setGravity(Gravity.CENTER);
            historyTextView.setFilters(new InputFilter[]{new LengthLimitFilter(8)});
            historyTextView.setPadding(DensityUtils.dpToPx(getContext(), 10), DensityUtils.dpToPx(getContext(), 0), DensityUtils.dpToPx(getContext(), 10), DensityUtils.dpToPx(getContext(), 0));
            LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getContext(), 30));
            historyTextView.setTag(i);
            historyTextView.setLayoutParams(layouParams);
            historyTextView.setOnClickListener(this);
            return historyTextView;
        }

        /**
         * A missing or empty title yields an empty chip rather than a skipped one, so chip
         * positions still match list indices.
         */
        public void addHistoryViews() {
            final int size = historyList.size();
            for (int i = 0; i < size; i++) {
                SearchHistoryModel historyModel = historyList.get(i);
                TextView historyTextView = createHistoryView(i);
                historyTextView.setText(TextUtils.isEmpty(historyModel.title) ? "" : historyModel.title.trim());
                flowLayout.addView(historyTextView);
            }
        }

        /**
         * Acts only when the adapter's first item is a ListItem of type 5: it deletes all stored
         * history, removes that row, notifies the change, and drops the shared holder reference.
         * Every data entry is assumed to be a ListItem for the cast.
         */
        public final void clearHistory() {
            if (SearchAdapter.this.getData() != null && SearchAdapter.this.getData().size() > 0) {
                ListItem item = (ListItem) SearchAdapter.this.getData().get(0);
                if (item.getType() == 5) {
                    SearchManager.getInstance().deleteAllHistory();
                    SearchAdapter.this.getData().remove(0);
                    notifyItemRemoved(0);
                    historyHolder = null;
                }
            }
        }

        /**
         * The delete label switches between two fixed ARGB colors to show whether the next tap
         * will clear.
         */
        public void setEditMode(boolean isEditMode) {

            this.editMode = isEditMode;
            if (isEditMode) {
                deleteText.setTextColor(-5407233);
            } else {
                deleteText.setTextColor(-6710887);
            }
        }

        /**
         * The clear container toggles edit mode, and a second tap while armed clears and then
         * disarms. Any other view reaching this method is a chip.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_button_clear) {
                if (editMode) {
                    clearHistory();
                    setEditMode(false);
                } else {
                    setEditMode(true);
                }

            } else {
                // A tracking event is sent on every chip tap, before the model lookup.
                TrackSearchHis trackSearchHis = new TrackSearchHis();
                Trackers.getInstance().sendTrackData(trackSearchHis);
                // Relies on the Integer tag set in createHistoryView.
                int tag = (int) v.getTag();
                SearchHistoryModel searchHistoryModel = historyList.get(tag);
                if (searchHistoryModel != null) {
                    EventBus.getDefault().post(new SearchKeyword(searchHistoryModel.title));
                }
                reportSearchItem(tag);
            }
        }
    }

    /**
     * Shows one recommended user; the type passed in is 3 or 4, and only 4 sends follow tracking.
     */
    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        public SimpleDraweeView portraitView;
        public SimpleDraweeView livingIcon;
        public TextView tipView;
        public TextView nameView;

        public ImageView genderIcon;
        public ImageView levelIcon;

        public Button followButton;

        /**
         * Set by bindData; onClick dereferences it and its user, so clicks assume a bound row with
         * a non-null user.
         */
        public RecommendUserModel recommendUser;
        public int type;

        public UserHolder(View view, int type) {
            super(view);
            this.type = type;
            view.setOnClickListener(this);

            portraitView = (SimpleDraweeView) view.findViewById(R.id.user_portrait);

            followButton = (Button) view.findViewById(R.id.img_follow);
            followButton.setOnClickListener(this);

            livingIcon = (SimpleDraweeView) findView(R.id.living_icon);
            livingIcon.setOnClickListener(this);
            // The live animation is loaded once per holder, not per bind.
            FrescoLoader.loadAutoPlay(livingIcon, "http://img2.images.example/MTUzMjA4MzM1OTgyMSMzNDkjanBn.jpg", ImageRequest.CacheChoice.DEFAULT);

            genderIcon = (ImageView) view.findViewById(R.id.img_gender);

            levelIcon = (ImageView) view.findViewById(R.id.img_level);

            nameView = (TextView) view.findViewById(R.id.tv_nick);
            tipView = (TextView) view.findViewById(R.id.txt_tip);
        }

        @Override
        public void bindData(Object item, final int position) {
            // The level icon is reset before the early returns so a recycled row never keeps a
            // previous user's level badge.
            this.levelIcon.setVisibility(View.GONE);

            if (item == null) {
                return;
            }

            if (item instanceof RecommendUserModel) {
                recommendUser = (RecommendUserModel) item;

                if (recommendUser.user == null) {
                    return;
                }

                // The live icon is shown exactly when live_id is non-empty.
                livingIcon.setVisibility(!StringUtils.isEmpty(recommendUser.live_id) ? View.VISIBLE : View.GONE);
                if (!StringUtils.isEmpty(recommendUser.live_id) && "audiolive".equals(recommendUser.live_type)) {
                    livingIcon.setVisibility(View.VISIBLE);
                }

                showNick(recommendUser.user.nick, recommendUser.user.id);
                showReason();
                ProfileViewHelper.setGenderBadge(genderIcon, recommendUser.user.gender);
                // Only a positive level shows the rank icon, drawn with the user's gender.
                if (recommendUser.user.level > 0) {
                    this.levelIcon.setVisibility(View.VISIBLE);
                    ProfileViewHelper.loadRankLevelIcon(this.levelIcon, recommendUser.user.level, recommendUser.user.gender);
                }

                loadPortrait(recommendUser.user.getPortrait());
                refreshFollowState();
            }
        }

        /**
         * Reasons of 15 characters or more are cut to their first 14 characters plus six dots;
         * e.g. a 20-character reason becomes 14 characters plus "......".
         */
        public final void showReason() {
            String reason = recommendUser.reason;
            if (reason.length() >= 15) {
                reason = reason.substring(0, 14) + "......";
            }

            tipView.setText(reason);
        }

        public void showNick(String nick, int id) {
            nameView.setText(ProfileViewHelper.formatPhoneDisplay(nick, id));
        }

        /**
         * Asks for a 100 by 100 sized variant of the URL and loads it without resizing, using the
         * small image cache.
         */
        public final void loadPortrait(String url) {
            String portraitUrl = ImageUrlUtils.buildSizedUrl(url, 100, 100);
            FrescoLoader.loadWithoutResize(portraitView, portraitUrl, ImageRequest.CacheChoice.SMALL);
        }

        /**
         * Follow state is derived from the outer model's relation and written into the user before
         * the button is drawn, so onClick toggles from the bound value.
         */
        public final void refreshFollowState() {
            recommendUser.user.isFollowing = ProfileViewHelper.isFollowingRelation(recommendUser.relation);
            ProfileViewHelper.setFollowButton(followButton, recommendUser.user.isFollowing, recommendUser.user.relation);
        }

        /**
         * Following needs a logged-in session. The local state flips right after the follow or
         * unfollow call, without waiting for its result. Tracking code "1" means follow and "2"
         * means unfollow, and it is only sent for type 4 rows, under the "srh_rec" source.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_follow:
                    if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                        return;
                    }
                    String type;
                    if (recommendUser.user.isFollowing) {
                        UserInfoCtrl.getImpl().unFollowUser(recommendUser.user, getContext());
                        type = "2";
                    } else {
                        UserInfoCtrl.followUser(recommendUser.user);
                        type = "1";
                    }

                    // The new relation string is stored on both the user and the outer model, so a
                    // later refreshFollowState gives the same result.
                    recommendUser.user.isFollowing = !recommendUser.user.isFollowing;
                    String relation = ProfileViewHelper.toggleRelation(recommendUser.user.relation, recommendUser.user.isFollowing);
                    recommendUser.user.relation = relation;
                    recommendUser.relation = relation;
                    ProfileViewHelper.setFollowButton(followButton, recommendUser.user.isFollowing, relation);
                    if (this.type == 4) {
                        LegacyTrackers.sendFollowAction(recommendUser.user.id, "srh_rec", type, null, null, null, null);

                    }
                    break;
                // An empty live_id ignores the tap; otherwise the live room opens with the search
                // entry source.
                case R.id.living_icon:
                    if (StringUtils.isEmpty(recommendUser.live_id)) {
                        return;
                    }
                    DMGT.gotoRoomById(getContext(), recommendUser.live_id, FromEntityConfig.instance.getSearch());
                    break;
                // Any other click, including on the row itself, opens the user's profile.
                default:
                    DMGT.openUserHome(getContext(), recommendUser.user.id);
                    break;
            }
        }
    }

    /**
     * Whatever this returns becomes onLongClick's result, so returning true consumes the long
     * press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup viewGroup, int position);
    }

    /**
     * Passing null turns long-click handling off; the holders' long-click listener then returns
     * false.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
