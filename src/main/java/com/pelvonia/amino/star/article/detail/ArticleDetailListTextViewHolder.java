/*
 * Binds a content text item and attaches an ArticleCommentItemClickSpan to every match of
 * httpUrlPattern that starts with a scheme. Text without any such match is shown as plain text.
 */
package com.pelvonia.amino.star.article.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.star.utils.LongClickLinkMovementMethod;
import com.ixvivo.starstar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text block of the thread's content. The http and https links in it open in the web page.
 */
public class ArticleDetailListTextViewHolder extends ArticleDetailListBaseViewHolder {

    /** Web addresses in content text; also used by the comment rows. */
    public static final Pattern httpUrlPattern = Pattern.compile(
            "(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/[\\w\\-./?%&=#+~:@!$,;]*)?");

    private TextView textView = getView(R.id.tv_article_detail_text);

    public ArticleDetailListTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);
        String content = entity.textContent;
        // The plain text goes in first, so empty content still clears what a recycled row showed
        // before the method returns.
        textView.setText(content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableString spannableString = null;
        Matcher matcher = httpUrlPattern.matcher(content);
        while (matcher.find()) {
            String url = matcher.group();
            // The pattern's scheme is optional, so matches without one, such as "1.5" in "version
            // 1.5", are found too; they are skipped here.
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                continue;
            }
            // Created on the first linked match, so text without links never gets a copy.
            if (spannableString == null) {
                spannableString = new SpannableString(content);
            }
            spannableString.setSpan(new ArticleDetailCommentViewHolder.ArticleCommentItemClickSpan(activity, url),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spannableString != null) {
            textView.setText(spannableString);
            // The link movement method is needed for clicks on the spans to reach them.
            textView.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
    }
}
