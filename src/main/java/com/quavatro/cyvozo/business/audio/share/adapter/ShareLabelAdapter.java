/*
 * Recycler adapter for home notes tag models. It creates one ShareLabelHolder per row from a fixed
 * layout and passes each row's model and position to that holder's bindData, which does all the
 * drawing.
 */
package com.quavatro.cyvozo.business.audio.share.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.share.adapter.holder.ShareLabelHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;

/**
 * @Description: 分享日记的标签适配器
 */
public class ShareLabelAdapter extends BaseRecyclerAdapter<HomeNotesTagResultModel.HomeNotesTagModel> {
    public ShareLabelAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the position as the id, so ids follow list order rather than the tag itself; after a
     * reorder, the same tag gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup group, int viewType) {
        return new ShareLabelHolder(inflater.inflate(R.layout.p2,group,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        // A null holder is skipped before delegating. get(position) throws if the position is
        // outside getDataList().
        if (holder == null){
            return;
        }
        holder.bindData(getDataList().get(position),position);
    }
}
