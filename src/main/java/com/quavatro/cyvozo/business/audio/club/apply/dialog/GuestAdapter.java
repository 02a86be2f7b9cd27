/*
 * Fills a RecyclerView with link-apply users in the reverse of list order, followed by one footer
 * row. The footer is an entity with isFooter set, expected as the list's last element.
 * getItemViewType maps it to type 1 and EmptyViewHolder, and every other entry to type 0 and
 * GuestViewHolder. GuestViewHolder shows a 1-based number, the avatar and the nickname.
 * onBindViewHolder reverses the index for every position before the last, so the list's last user
 * appears first.
 */
package com.quavatro.cyvozo.business.audio.club.apply.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

import app.fresco.util.ImageUrlUtils;
import app.fresco.util.PicLoadUtils;

/**
 * @description: 上麦申请用户列表适配器
 */
public class GuestAdapter extends BaseRecyclerAdapter<LinkApplyUserEntity> {
    public GuestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the unreversed index. This still gives the right type, because only the last entry
        // is the footer and the last position binds that same entry.
        LinkApplyUserEntity entity = getDataList().get(position);
        if (entity.isFooter) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new GuestViewHolder(inflater.inflate(R.layout.j4, viewGroup, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.iw, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // Every position but the last is a user row. Example: 3 users plus the footer (size 4)
        // means positions 0, 1 and 2 read indexes 2, 1 and 0, and position 3 takes the else branch
        // and reads the footer at index 3.
        if (position < getItemCount() - 1) {
            LinkApplyUserEntity linkApplyUserEntity = null;
            try {
                int size = getDataList().size();
                // 用户项倒序显示，末尾为底部占位项
                linkApplyUserEntity = getDataList().get(size - position - 2);
            } catch (Exception e) {
                // An out-of-range index is printed, and the row is left unbound instead of
                // crashing.
                e.printStackTrace();
            }
            if (linkApplyUserEntity != null) {
                holder.bindData(linkApplyUserEntity, position);

            }
        } else {
            LinkApplyUserEntity data = getDataList().get(position);
            if (data != null) {
                holder.bindData(data, position);
            }
        }
    }

    public class GuestViewHolder extends BaseRecycleViewHolder<LinkApplyUserEntity> {
        public TextView numberText;
        public SimpleDraweeView avatarView;
        public TextView nameText;

        public GuestViewHolder(View view) {
            super(view);
            numberText = (TextView) findView(R.id.tv_num);
            avatarView = (SimpleDraweeView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
        }

        @Override
        public void bindData(LinkApplyUserEntity linkApplyUserEntity, int position) {
            // The number follows display position, so the top row shows 1 even though it holds the
            // last user in the list.
            numberText.setText(String.valueOf(position + 1));
            String url = ImageUrlUtils.buildLargeUrl(linkApplyUserEntity.portrait);
            PicLoadUtils.loadPicDp(url, avatarView, R.drawable.a18, 40, 40);
            nameText.setText(linkApplyUserEntity.nick);
        }
    }

    /**
     * Holder for the footer row. It binds nothing, so the row's only effect is its layout plus the
     * bottom space GuestDialog adds to the last item.
     */
    public class EmptyViewHolder extends BaseRecycleViewHolder<LinkApplyUserEntity> {

        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(LinkApplyUserEntity linkApplyUserEntity, int position) {
            //bindData方法必须要实现，但是是一个空方法
        }
    }
}
