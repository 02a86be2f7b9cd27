/*
 * Renders each nested reply under a comment as one rich line of text, with clickable parts. For
 * each item it builds an HTML string of anchors whose href is a role keyword, parses it with
 * Html.fromHtml, and swaps every resulting URLSpan for a FeedTextViewURLSpan. Icon spans are laid
 * over the creator labels. A tap on a name opens PersonalInfoActivity for that uid. A tap on any
 * other part, and any long press, posts an EventBus event carrying the outer position and this
 * row's position.
 */
package com.pelvonia.amino.star.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.MyImageSpan;
import com.pelvonia.amino.star.event.CommentInCommentClickEvent;
import com.pelvonia.amino.star.event.CommentInLongClickEvent;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.utils.LongClickLinkMovementMethod;
import com.pelvonia.amino.star.utils.LongClickableSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.greenrobot.eventbus.EventBus;

public class TowerInAdapter extends BaseQuickAdapter<StarThreadsCommentListModel.ListBean.CommentsBean, BaseViewHolder> {

    /**
     * Position of the outer comment that owns this list. It is copied into every posted event so
     * receivers can tell which outer row was touched.
     */
    private int fatherPositon;
    /**
     * Uid of the thread creator. A sender or reply target with this uid gets the escaped creator
     * label plus an icon span.
     */
    private int creatorUid;
    private boolean canClick = true;

    public TowerInAdapter(int fatherPositon, int creatorUid) {
        super(R.layout.item_in_tower);
        this.fatherPositon = fatherPositon;
        this.creatorUid = creatorUid;
    }

    @Override
    protected void convert(BaseViewHolder helper, StarThreadsCommentListModel.ListBean.CommentsBean item) {
        String clickString;
        TextView tv = helper.getView(R.id.tv_content);
        StringBuilder stringBuilder = new StringBuilder();
        // Two separate span objects are needed because setting one span object again on a
        // Spannable moves it, so a row with both the master and masterTo labels could only show
        // one icon.
        MyImageSpan master = new MyImageSpan(mContext, R.drawable.ic_origin_master_item);
        MyImageSpan masterTo = new MyImageSpan(mContext, R.drawable.ic_origin_master_item);
        // For example, with creatorUid 7, an item from uid 7 replying to uid 9 builds the master
        // label, the sender name, the reply anchor, the receiver name followed by a colon, and
        // then the content anchor.
        if (creatorUid == item.getUid()) {
            clickString = "<a style=\"text-decoration:none;\" href='master' >\u697c\u4e3b</a>";
            stringBuilder.append(clickString);
            stringBuilder.append(" ");
        }
        // user-supplied text is escaped so it cannot inject markup into the HTML
        if (TextUtils.isEmpty(item.getReply_to_nickname())) {
            // String.valueOf turns a null nickname into the text "null" before encoding. With no
            // reply target, the colon goes after the sender name.
            clickString = "<a style=\"text-decoration:none;\" href='sender' >" + TextUtils.htmlEncode(String.valueOf(item.getNickname())) + ": </a>";
            stringBuilder.append(clickString);
        } else {
            clickString = "<a style=\"text-decoration:none;\" href='sender' >" + TextUtils.htmlEncode(String.valueOf(item.getNickname())) + "</a>";
            stringBuilder.append(clickString);
            // The reply word uses the 'text' href, so tapping it behaves like tapping the content.
            clickString = "<a style=\"text-decoration:none;\" href='text' >" + "回复 " + "</a>";
            stringBuilder.append(clickString);
            if (creatorUid == item.getReply_to_uid()) {
                clickString = "<a style=\"text-decoration:none;\" href='masterTo' >\u697c\u4e3b</a>";
                stringBuilder.append(clickString);
                stringBuilder.append(" ");
            }
            clickString = "<a style=\"text-decoration:none;\" href='receiver' >" + TextUtils.htmlEncode(item.getReply_to_nickname()) + ": </a>";
            stringBuilder.append(clickString);
        }
        // Content also goes through String.valueOf, so null content shows as "null".
        clickString = "<a style=\"text-decoration:none;\" href='text' >" + TextUtils.htmlEncode(String.valueOf(item.getContent())) + "</a>";
        stringBuilder.append(clickString);
        tv.setText(Html.fromHtml(String.valueOf(stringBuilder)));
        // Setting a movement method makes TextView store its text as a Spannable, which the cast
        // below depends on. It is also what lets the spans receive touches.
        tv.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        int ends = text.length();
        Spannable spannable = (Spannable) tv.getText();
        URLSpan[] spans = spannable.getSpans(0, ends, URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The copy carries over the parsed URLSpans. Clearing them leaves only the custom spans,
        // so each range is not also handled as a plain URLSpan.
        spannableStringBuilder.clearSpans();//should clear old spans
        for (URLSpan u : spans) {
            // The anchor's href becomes clickString. The layout position is captured now, at bind
            // time, and is the position later sent in events.
            FeedTextViewURLSpan feedTextViewURLSpan = new FeedTextViewURLSpan(item.getUid(), item.getReply_to_uid(), u.getURL(), helper.getLayoutPosition());
            spannableStringBuilder.setSpan(feedTextViewURLSpan, spannable.getSpanStart(u), spannable.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A MyImageSpan is laid over the whole label range, so that range draws the creator
            // icon image.
            if (feedTextViewURLSpan.clickString.equals("master")) {
                spannableStringBuilder.setSpan(master, spannable.getSpanStart(u), spannable.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (feedTextViewURLSpan.clickString.equals("masterTo")) {
                spannableStringBuilder.setSpan(masterTo, spannable.getSpanStart(u), spannable.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannableStringBuilder);
    }

    /**
     * Inner class so that it can reach mContext and fatherPositon. It carries the role keyword
     * taken from the anchor href, plus both uids.
     */
    class FeedTextViewURLSpan extends LongClickableSpan {
        private String clickString;
        private int uid;
        private int reply_to_uid;
        private int layoutPosition;

        public FeedTextViewURLSpan(int uid, int reply_to_uid, String clickString, int layoutPosition) {
            this.clickString = clickString;
            this.uid = uid;
            this.reply_to_uid = reply_to_uid;
            this.layoutPosition = layoutPosition;
        }

        /**
         * Removes the underline from every part. Sender and receiver names get a fixed link color,
         * the 'text' parts get the resource text color, and the master labels have no color set
         * here.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            if (clickString.equals("sender") || clickString.equals("receiver")) {
                ds.setColor(Color.parseColor("#12B7F5"));
            } else if (clickString.equals("text")) {
                ds.setColor(mContext.getResources().getColor(R.color.text_color));
            }
        }

        /**
         * Only 'sender' and 'receiver' open the profile, with the item's uid or reply_to_uid as
         * target_uid. Every other role, including the master labels, posts a
         * CommentInCommentClickEvent.
         */
        @Override
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            Intent intent = new Intent(mContext, PersonalInfoActivity.class);
            if (clickString.equals("sender")) {
                intent.putExtra("target_uid", uid);
                mContext.startActivity(intent);
            } else if (clickString.equals("receiver")) {
                intent.putExtra("target_uid", reply_to_uid);
                mContext.startActivity(intent);
            } else {
                //点击文本时 跳转到二级评论
                EventBus.getDefault().post(new CommentInCommentClickEvent(fatherPositon, layoutPosition));
            }
        }

        /**
         * Long presses post the same event for every role, with no check on clickString.
         */
        @Override
        public void onLongClick(View view) {
            EventBus.getDefault().post(new CommentInLongClickEvent(fatherPositon, layoutPosition));
        }
    }
}
