/*
 * Lets the user pick one tag for a thread from a two-column grid and submit it through
 * StarTagDialogViewModel. The expected order is setupSubscribes() with the view model, then
 * bindData(List) with the tags, then bindData(model) or bindFeedItemData(model). That last call
 * stores the star and thread ids, shows the current tag and hands the list to the adapter before
 * showing the dialog. Tapping a tag toggles it and clears the others, and confirm sends the
 * selected tag's id and name. When mSelectTagModel emits a non-null value, the dialog shows a
 * toast, posts UpdateStarThreadTagEvent and closes.
 */
package com.pelvonia.amino.star.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.star.adapter.StarSelectTagAdapter;
import com.pelvonia.amino.star.event.UpdateStarThreadTagEvent;
import com.pelvonia.amino.star.model.SelectTagModel;
import com.pelvonia.amino.star.model.StarTagsModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.viewmodel.StarTagDialogViewModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarSelectTagDialog extends CommonDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_current_tag_name)
    TextView tvCurrentTagName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private StarSelectTagAdapter mAdapter;
    private StarTagDialogViewModel mStarTagDialogViewModel;
    private List<StarTagsModel> mStarTagsModels;
    private int mStarId;
    private int mThreadId;
    @BindView(R.id.tv_current_tag)
    TextView tvCurrentTag;


    public StarSelectTagDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_star_tag);
        // Binding runs after setContentView, so the @BindView fields are set before initView()
        // uses recyclerView.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new StarSelectTagAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getItem(position) == null || CollectionUtils.isEmpty(mAdapter.getData())) {
                    return;
                }
                StarTagsModel selectTag = mAdapter.getItem(position);
                if (selectTag == null) {
                    return;
                }
                // Selection is single-choice: the tapped tag flips, tags with the same id take its
                // new state, and all others are cleared. For example, with A selected, tapping B
                // selects B and clears A; tapping B again leaves nothing selected.
                selectTag.isSelect = !selectTag.isSelect;
                boolean isSelect = selectTag.isSelect;
                for (StarTagsModel model : mAdapter.getData()) {
                    if (selectTag.id == model.id) {
                        model.isSelect = isSelect;
                        continue;
                    }
                    model.isSelect = false;
                }
                mAdapter.notifyDataSetChanged();
                // The confirm button's drawable follows whether the tapped tag is now selected.
                tvConfirm.setBackground(getContext().getResources()
                        .getDrawable(selectTag.isSelect ? R.drawable.ic_star_dialog_confirm_select
                                : R.drawable.ic_star_dialog_confirm_normal));
            }
        });
    }

    public void setupSubscribes(LifecycleOwner owner,
                                StarTagDialogViewModel starTagDialogViewModel) {
        mStarTagDialogViewModel = starTagDialogViewModel;
        // Each non-null value counts as a completed update. It shows a toast, broadcasts the
        // channel id and name with the stored mThreadId, resets the confirm drawable and closes
        // the dialog. The observer follows the owner's lifecycle.
        mStarTagDialogViewModel.mSelectTagModel.observe(owner, (SelectTagModel tagModel) -> {
            if (tagModel == null) {
                return;
            }
            HqToastUtils.showToast(getContext().getResources()
                    .getString(R.string.confirm_success));
            EventBus.getDefault()
                    .post(new UpdateStarThreadTagEvent(tagModel.channelId, tagModel.channel, mThreadId));
            tvConfirm.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.ic_star_dialog_confirm_normal));
            dismiss();
        });
    }

    /**
     * This only stores the list. The list reaches the adapter when bindData(model) or
     * bindFeedItemData(model) calls the private show().
     */
    public void bindData(List<StarTagsModel> tagsModels) {
        this.mStarTagsModels = tagsModels;
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onClickConfirm() {
        // Confirm does nothing until setupSubscribes() has supplied a view model.
        if (CollectionUtils.isEmpty(mAdapter.getData()) || mStarTagDialogViewModel == null) {
            return;
        }
        StarTagsModel tagModel = null;
        // The first selected tag is taken; the item click handler leaves selected only tags that
        // share a single id.
        for (StarTagsModel tagsModel : mAdapter.getData()) {
            if (tagsModel.isSelect) {
                tagModel = tagsModel;
                break;
            }
        }
        if (tagModel == null) {
            HqToastUtils.showToast(getContext().getResources()
                    .getString(R.string.please_select_tag));
            return;
        }
        // The result comes back through mSelectTagModel, which setupSubscribes() observes, not as
        // a return value of this call.
        mStarTagDialogViewModel.onUpdateThreadTag(mStarId, mThreadId, tagModel.id, tagModel.name);
    }

    /**
     * This does the same as bindData(StarThreadsDetailModel), and both return without showing
     * anything for a null model or before setupSubscribes() has run.
     */
    public void bindFeedItemData(StarThreadsDetailModel model) {
        if (model == null || mStarTagDialogViewModel == null) {
            return;
        }
        this.mStarId = model.starId;
        this.mThreadId = model.threadId;
        show(model.channelId, model.channel);
    }

    public void bindData(StarThreadsDetailModel model) {
        if (model == null || mStarTagDialogViewModel == null) {
            return;
        }
        this.mStarId = model.starId;
        this.mThreadId = model.threadId;
        show(model.channelId, model.channel);
    }

    private void show(int channelId, String channel) {
        // A zero channelId or an empty channel name hides the current-tag row; otherwise the row
        // shows the channel name.
        if (channelId == 0 || TextUtils.isEmpty(channel)) {
            tvCurrentTag.setVisibility(View.GONE);
            tvCurrentTagName.setVisibility(View.GONE);
            tvCurrentTagName.setText("");
        } else {
            tvCurrentTag.setVisibility(View.VISIBLE);
            tvCurrentTagName.setVisibility(View.VISIBLE);
            tvCurrentTagName.setText(channel);
        }
        // The adapter receives the list last passed to bindData(List). isSelect flags set by
        // earlier taps on those same objects are still set when the dialog shows again.
        mAdapter.setNewData(mStarTagsModels);
        show();
    }

}
