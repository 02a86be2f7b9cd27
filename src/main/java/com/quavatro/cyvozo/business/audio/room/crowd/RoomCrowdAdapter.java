/*
 * Binds room audience users into a RecyclerView list, using one layout for user rows and another
 * for a marker row whose id is TIPS_ID. getItemViewType picks type 1 for the marker row and 0
 * otherwise. onCreateBaseViewHolder builds the matching holder, and onBindViewHolder hands the
 * row's model to that holder's onGetData. User rows show the avatar, an optional crown image and
 * background, gender, nick and verification tags, and forward taps to the registered
 * OnItemClickListener. The marker row shows its limit message only when the list holds exactly one
 * more row than LIVE_MAX or RECORD_MAX.
 */
package com.quavatro.cyvozo.business.audio.room.crowd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.base.widget.FlowLayout;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.UserCrownInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomCrowdAdapter extends BaseRecyclerAdapter<UserModel> {

    /**
     * Id that marks a row as the limit-tips row rather than a user; CrowdDialog appends such rows.
     */
    public static final int TIPS_ID = -2;

    private OnItemClickListener mOnItemClickListener;
    private String liveLocation;
    private Set<String> mCityWhiteNames = new HashSet();

    public RoomCrowdAdapter(Context context) {
        super(context);
    }

    public void setLiveLocation(String liveLocation) {
        this.liveLocation = liveLocation;
    }

    public void setmCityWhiteNames(Set<String> mCityWhiteNames) {
        this.mCityWhiteNames = mCityWhiteNames;
    }

    @Override
    public BaseRecycleViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 1 is the tips row; any other type gets a user cell.
        if (viewType != 1) {
            return new CellHolder(mInflater.inflate(R.layout.room_crowd_item, viewGroup, false));
        } else {
            return new TipsHolder(mInflater.inflate(R.layout.room_crowd_item_tips, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder baseRecycleViewHolder, int position) {
        List<UserModel> dataList = getData();
        // Binding is skipped when the position is past the end of the data, so a stale position
        // leaves the holder's old content in place.
        if (dataList == null || dataList.size() == 0 || position > dataList.size() - 1) {
            return;
        }
        final UserModel userInfoModel = dataList.get(position);
        if (userInfoModel == null) {
            return;
        }
        baseRecycleViewHolder.onGetData(userInfoModel, position);
    }

    @Override
    public int getItemViewType(int position) {
        List<UserModel> data = getData();

        // Empty data or an out-of-range position falls back to type 0, the user cell.
        if (CollectionUtils.isEmpty(data)) {
            return 0;
        }

        if (position >= 0 && position < data.size()) {
            UserModel userModel = data.get(position);
            // A model whose id equals TIPS_ID (-2) is drawn by TipsHolder.
            if (userModel.id != TIPS_ID) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    class CellHolder extends BaseRecycleViewHolder<UserModel> {

        ImageView headIcon;
        SimpleDraweeView headCrown;
        SimpleDraweeView headCrownBg;
        SimpleDraweeView headType;
        TextView tvName;
        ImageView gender;
        private FlowLayout tagContainer;

        public CellHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
            headCrown = (SimpleDraweeView) itemView.findViewById(R.id.head_crown);
            headCrownBg = (SimpleDraweeView) itemView.findViewById(R.id.head_crown_bg);
            headType = (SimpleDraweeView) itemView.findViewById(R.id.head_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            gender = (ImageView) itemView.findViewById(R.id.iv_gender);

            // Tags are laid out on a single line with 5dp gaps between them.
            tagContainer = (FlowLayout) findViewById(R.id.flowlayout);
            tagContainer.setHorizontalSpacing(DisplayUtil.dip2px(getContext(), 5));
            tagContainer.setMaxLine(1, null);
        }

        @Override
        public void onGetData(UserModel userInfoModel, int position) {
            // Both crown views are hidden before each bind because holders are reused. They
            // reappear only when this user's crown info has a non-empty image or background URL.
            headCrown.setVisibility(View.GONE);
            headCrownBg.setVisibility(View.GONE);
            if (userInfoModel == null) {
                return;
            }
            InKeUtil.setGender(gender, userInfoModel.gender);
            UserCrownInfo crownInfo = userInfoModel.ext;
            ImageUtils.loadUserAvatar(headIcon, userInfoModel.portrait, DisplayUtil.dip2px(getContext(), 40), "");
            if (crownInfo != null && !TextUtils.isEmpty(crownInfo.img)) {
                headCrown.setVisibility(View.VISIBLE);
                LoadPicUtils.loadOriginPic(crownInfo.img, headCrown);
            }
            if (crownInfo != null && !TextUtils.isEmpty(crownInfo.bg)) {
                headCrownBg.setVisibility(View.VISIBLE);
                LoadPicUtils.loadOriginPic(crownInfo.bg, headCrownBg);
            }
            tvName.setText(userInfoModel.nick);
            // The listener is replaced on each bind, so a tap reports the model this holder
            // currently shows.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(userInfoModel);
                }
            });
            InKeUtil.setVerifyList(userInfoModel.select_verify_list, tagContainer, userInfoModel.level, userInfoModel.gender);
        }
    }

    class TipsHolder extends BaseRecycleViewHolder<UserModel> {

        TextView tvTips;

        public TipsHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        @Override
        public void onGetData(UserModel userInfoModel, int position) {
            // The count includes the tips row itself. For example, 100 user rows plus this row
            // give 101, so the text is formatted with "100". Counts other than 101 or 51 show
            // empty text.
            int count = getItemCount();
            if (count == CrowdDialog.LIVE_MAX + 1 || count == CrowdDialog.RECORD_MAX + 1) {
                tvTips.setText(GlobalContext.getString(R.string.room_crowd_tips, String.valueOf(count - 1)));
            } else {
                tvTips.setText("");
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserModel model);
    }

    /**
     * Only one listener is held, so setting another replaces it; CrowdDialog registers itself
     * here.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
