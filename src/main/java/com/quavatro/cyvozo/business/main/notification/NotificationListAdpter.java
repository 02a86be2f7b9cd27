package com.quavatro.cyvozo.business.main.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.util2.StringUtils;
import app.chat.message.NullCheckUtil;
import app.fresco.util.PicLoadUtils;
import app.util.TimeFormatter;

import java.util.List;

/**
 * Adapter for interaction notifications. The view type comes from each item's notify_type string.
 * Each holder subclass sets the title, unread badge and click action for its type.
 */
public class NotificationListAdpter extends BaseRecyclerAdapter<DynamicNotifyDaoModel> {
    public OnItemActionListener actionListener;
    public OnItemDeleteListener deleteListener;

    /**
     * Holders pass a fixed action code (0, 1, 2, 5 or 6) as position, not the adapter position.
     * needSendFeedReport is true only for comment, reply and comment-like clicks.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, DynamicNotifyDaoModel dynamicNotifyDaoModel, int position, boolean needSendFeedReport);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position, DynamicNotifyDaoModel dynamicNotifyDaoModel);
    }

    public class LikeHolder extends BaseHolder {
        public TextView countText;

        public LikeHolder(View itemView) {
            super(itemView);
            this.countText = (TextView) itemView.findViewById(R.id.msg_num);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, final int position) {
            super.bindData(dto, position);
            // The count appears only when more than one user acted. For example, total_count 3
            // gives "等3人赞了你".
            if (dto.getTotal_count() > 1) {
                this.titleText.setText("等" + dto.getTotal_count() + "人赞了你");
            } else {
                this.titleText.setText("赞了你");
            }
            // Unread = total_count - read_count. For example, 10 total and 7 read shows "3". Zero
            // or below sets INVISIBLE (4), so the badge keeps its layout space. Above 99 shows a
            // fixed string resource instead of the number.
            int readCount = dto.getTotal_count() - dto.getRead_count();
            if (readCount <= 0) {
                this.countText.setVisibility(4);
            } else if (readCount > 99) {
                this.countText.setText(R.string.a6u);
                this.countText.setVisibility(0);
            } else {
                this.countText.setText(String.valueOf(readCount));
                this.countText.setVisibility(0);
            }
            // An item click passes code 0. A cover or text click passes code 1. Both pass false
            // for needSendFeedReport.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(LikeHolder.this.itemView, LikeHolder.this.model, 0, false);
                    }
                }
            });
            this.feedPortraitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(LikeHolder.this.itemView, LikeHolder.this.model, 1, false);
                    }
                }
            });
            this.feedText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(LikeHolder.this.itemView, LikeHolder.this.model, 1, false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, action stays "" and the method falls through to -1.
        DynamicNotifyDaoModel dto = null;
        if (getData() != null) {
            dto = (DynamicNotifyDaoModel) getData().get(position);
        }
        String action = "";
        if (dto != null) {
            action = dto.getNotify_type();
        }
        if (action.equals("like")) {
            return 0;
        }
        if (action.equals("comment")) {
            return 1;
        }
        if (action.equals("reply_comment")) {
            return 2;
        }
        if (action.equals("comment_like")) {
            return 5;
        }
        if (action.equals("feed_at")) {
            return 6;
        }
        // Unknown types end here. onCreateItemHolder's default branch turns -1 into a LikeHolder.
        return -1;
    }

    public NotificationListAdpter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Cases must match the codes returned by getItemViewType. Like and comment-like share one
        // layout. Reply and feed_at share another.
        switch (viewType) {
            case 0:
                return new LikeHolder(this.inflater.inflate(R.layout.gf, parent, false));
            case 1:
                return new CommentHolder(this.inflater.inflate(R.layout.ge, parent, false));
            case 2:
                return new ReplyHolder(this.inflater.inflate(R.layout.gi, parent, false));
            case 5:
                return new CommentLikeHolder(this.inflater.inflate(R.layout.gf, parent, false));
            case 6:
                return new ChatHolder(this.inflater.inflate(R.layout.gi, parent, false));
            default:
                return new LikeHolder(this.inflater.inflate(R.layout.gf, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        List<DynamicNotifyDaoModel> list = getData();
        // Skips positions past the end of the list. A null entry is not bound, so a recycled
        // holder keeps showing its previous item.
        if (list != null && list.size() != 0 && position <= list.size() - 1) {
            DynamicNotifyDaoModel dto = (DynamicNotifyDaoModel) list.get(position);
            if (dto != null) {
                holder.bindData(dto, position);
            }
        }
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public class BaseHolder extends BaseRecycleViewHolder<DynamicNotifyDaoModel> {
        public DynamicNotifyDaoModel model;
        public SimpleDraweeView portraitView;
        public SimpleDraweeView feedPortraitView;
        public TextView nameText, titleText, timeText, feedText;

        public BaseHolder(View itemView) {
            super(itemView);
            this.portraitView = (SimpleDraweeView) itemView.findViewById(R.id.user_portrait);
            this.feedPortraitView = (SimpleDraweeView) itemView.findViewById(R.id.feed_portrait);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_username);
            this.timeText = (TextView) itemView.findViewById(R.id.time);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.feedText = (TextView) itemView.findViewById(R.id.feed_text);
            itemView.findViewById(R.id.deadline);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, final int position) {
            if (dto == null) {
                return;
            }
            // Click listeners read this field rather than a captured value, so they act on
            // whichever item the holder was last bound to.
            this.model = dto;
            this.timeText.setText(TimeFormatter.formatRelativeTime(System.currentTimeMillis(), dto.getUpdate_time()));
            PicLoadUtils.loadPicDp(dto.getLast_user_portrait(), this.portraitView, R.drawable.a18, 40, 40);
            // Exactly one of the text and the 64dp cover ends up visible. An empty cover shows the
            // feed text and hides the image with GONE (8).
            if (StringUtils.isEmpty(dto.getFeed_cover())) {
                this.feedText.setVisibility(0);
                this.feedPortraitView.setVisibility(8);
                this.feedText.setText(dto.getFeed_text());
            } else {
                PicLoadUtils.loadPicDp(dto.getFeed_cover(), this.feedPortraitView, R.drawable.a18, 64, 64);
                this.feedText.setVisibility(8);
                this.feedPortraitView.setVisibility(0);
            }
            this.nameText.setText(dto.getLast_user_nick());
            this.portraitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping the avatar opens the home page of the last user who acted.
                    DMGT.showUserHomePage(getContext(), (int) model.getLast_user_id());
                }
            });
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (!NullCheckUtil.isNull(NotificationListAdpter.this.deleteListener)) {
                        NotificationListAdpter.this.deleteListener.onItemDelete(position, dto);
                    }
                    // Returning false leaves the long press unconsumed. The view can still deliver
                    // a normal click on release, so the item action may follow the delete prompt.
                    return false;
                }
            });
        }
    }

    public class ChatHolder extends BaseHolder {
        /**
         * Field initializers run after super(itemView) returns, so findView already has the item
         * view here.
         */
        public TextView contentText = ((TextView) findView(R.id.tv_chat_content));

        public ChatHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, int position) {
            super.bindData(dto, position);
            this.contentText.setText(dto.getLast_text());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(ChatHolder.this.itemView, ChatHolder.this.model, 6, false);
                    }
                }
            });
        }
    }

    /**
     * Keeps LikeHolder's title and badge logic. All three listeners are replaced so they send code
     * 5 with needSendFeedReport true.
     */
    public class CommentLikeHolder extends LikeHolder {
        public CommentLikeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, final int position) {
            super.bindData(dto, position);
            if (dto.getTotal_count() > 1) {
                this.titleText.setText("等" + dto.getTotal_count() + "人赞了你");
            } else {
                this.titleText.setText("赞了你");
            }
            int readCount = dto.getTotal_count() - dto.getRead_count();
            if (readCount <= 0) {
                this.countText.setVisibility(4);
            } else if (readCount > 99) {
                this.countText.setText(R.string.a6u);
                this.countText.setVisibility(0);
            } else {
                this.countText.setText(String.valueOf(readCount));
                this.countText.setVisibility(0);
            }
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(CommentLikeHolder.this.itemView, CommentLikeHolder.this.model, 5, true);
                    }
                }
            });
            this.feedPortraitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(CommentLikeHolder.this.itemView, CommentLikeHolder.this.model, 5, true);
                    }
                }
            });
            this.feedText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(CommentLikeHolder.this.itemView, CommentLikeHolder.this.model, 5, true);
                    }
                }
            });
        }
    }

    public class CommentHolder extends BaseHolder {
        public TextView contentText = ((TextView) findView(R.id.tv_chat_content));
        public TextView countText;

        public CommentHolder(View itemView) {
            super(itemView);
            this.countText = (TextView) itemView.findViewById(R.id.msg_num);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, final int position) {
            super.bindData(dto, position);
            // Same counting rule as the like title. For example, 5 commenters gives "等5人评论了你".
            if (dto.getTotal_count() > 1) {
                this.titleText.setText("等" + dto.getTotal_count() + "人评论了你");
            } else {
                this.titleText.setText("评论了你");
            }
            int readCount = dto.getTotal_count() - dto.getRead_count();
            if (readCount <= 0) {
                this.countText.setVisibility(4);
            } else if (readCount > 99) {
                this.countText.setText(R.string.a6u);
                this.countText.setVisibility(0);
            } else {
                this.countText.setText(String.valueOf(readCount));
                this.countText.setVisibility(0);
            }
            // Shows the text of the latest comment.
            this.contentText.setText(dto.getLast_text());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(CommentHolder.this.itemView, CommentHolder.this.model, 1, true);
                    }
                }
            });
        }
    }

    public class ReplyHolder extends BaseHolder {
        public TextView contentText = ((TextView) findView(R.id.tv_chat_content));

        public ReplyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final DynamicNotifyDaoModel dto, final int position) {
            super.bindData(dto, position);
            if (dto.getTotal_count() > 1) {
                this.titleText.setText("等" + dto.getTotal_count() + "人回复了你");
            } else {
                this.titleText.setText("回复了你");
            }
            // The latest reply text always gets this fixed prefix.
            this.contentText.setText("回复了你的评论:" + dto.getLast_text());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (NotificationListAdpter.this.actionListener != null) {
                        NotificationListAdpter.this.actionListener.onItemAction(ReplyHolder.this.itemView, ReplyHolder.this.model, 2, true);
                    }
                }
            });
        }
    }
}
