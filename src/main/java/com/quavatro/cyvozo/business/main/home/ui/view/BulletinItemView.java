/*
 * Renders one row of the broadcast bulletin list: a sender avatar and text line, plus a receiver
 * avatar and text line that can be hidden. bind first copies the click-target fields from the
 * item. updateBackground then picks the background and text colour from type and level. The
 * avatars and coloured text spans are filled by category: 1 is a lucky-gift line naming both
 * parties, 2 a sender-only gift line, and 3 a love line whose love_level can replace the
 * background. truncateName shortens every name before its span is built. A tap opens the live room
 * when liveId is set, otherwise the sender's home page when senderId is positive.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.fresco.util.ImageUrlUtils;

public class BulletinItemView extends LinearLayout implements View.OnClickListener {
    public View itemContainer;
    public SafetySimpleDraweeView fromIcon;
    public SafetySimpleDraweeView toIcon;
    public TextView fromText;
    public TextView toText;

    /**
     * Click-target state, overwritten by each bind. The initial empty liveId and zero senderId
     * make a tap on an unbound view do nothing.
     */
    public String liveId = "";
    public int senderId;
    public int messageType = 1;

    public BulletinItemView(Context context) {
        super(context);
        initView(context);
    }

    public BulletinItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BulletinItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.hr, this);
        itemContainer = findViewById(R.id.item_container);

        fromIcon = (SafetySimpleDraweeView) findViewById(R.id.fromIcon);
        toIcon = (SafetySimpleDraweeView) findViewById(R.id.toIcon);
        fromText = (TextView) findViewById(R.id.textFrom);
        toText = (TextView) findViewById(R.id.textTo);

        // The whole row is clickable with this view as its listener, so a tap anywhere in it
        // reaches onClick.
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);
    }


    public void bind(HomeBroadcastContentModel.HomeBroadcastItemData itemData) {
        this.liveId = itemData.liveid;
        this.senderId = itemData.sender_id;
        this.messageType = itemData.type;
        // Background and text colours are set first, so that category 3 can then override the
        // background and setLoveText can override the text colours.
        updateBackground(itemData.type, itemData.level);
        int category = itemData.category;
        // Any other category value leaves the avatars and text as the previous bind set them, and
        // only the background and click fields are refreshed.
        if (category == 1) {
            toIcon.setVisibility(VISIBLE);
            toText.setVisibility(VISIBLE);
            fromIcon.setImageURI(ImageUrlUtils.buildThumbUrl(itemData.sender_head));
            toIcon.setImageURI(ImageUrlUtils.buildThumbUrl(itemData.recver_head));
            fromText.setText(buildTitle(itemData.sender_name, itemData.title));
            CharSequence msg = buildLuckyText(itemData.recver_name, itemData.gift_name, itemData.gift_num, itemData.lucky_gift_name);
            toText.setText(msg);
        } else if (category == 2) {
            // Sender-only line: the receiver avatar and text are hidden, and the whole gift line
            // goes into fromText.
            toIcon.setVisibility(GONE);
            toText.setVisibility(GONE);
            fromIcon.setImageURI(ImageUrlUtils.buildThumbUrl(itemData.sender_head));
            setGiftText(itemData.sender_name, itemData.title, itemData.gift_name, itemData.gift_gold);
        } else if (category == 3) {
            fromIcon.setVisibility(VISIBLE);
            toIcon.setVisibility(VISIBLE);
            fromIcon.setImageURI(ImageUrlUtils.buildThumbUrl(itemData.sender_head));
            toIcon.setImageURI(ImageUrlUtils.buildThumbUrl(itemData.recver_head));
            boolean colorFlag = false;
            // love_level 1 pairs its background with dark text (colorFlag true). Level 2 uses
            // light text. Any other level also uses light text and keeps the background chosen by
            // updateBackground.
            if (itemData.love_level == 1) {
                itemContainer.setBackgroundResource(R.drawable.a3w);
                colorFlag = true;
            } else if (itemData.love_level == 2) {
                itemContainer.setBackgroundResource(R.drawable.a3x);
                colorFlag = false;
            }
            setLoveText(itemData.sender_name, itemData.recver_name, itemData.love_content, itemData.love_num, colorFlag);
        }
    }


    /**
     * Colours only the truncated nickname, the range from 0 to the nickname's length. The rest of
     * the title keeps the view's text colour.
     */
    public final CharSequence buildTitle(String name, String msg) {
        String nickname = truncateName(name);
        int length1 = nickname.length();
        String txt1 = nickname + msg;
        SpannableStringBuilder result = new SpannableStringBuilder(txt1);
        result.setSpan(new ForegroundColorSpan(0xff8536ff), 0, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Colours the nickname and the gift name in two different colours and leaves the message
     * between them uncoloured. For example, nickname "Tom", msg " sent " and gift "Rose" give "Tom
     * sent Rose", with spans 0-3 and 9-13.
     */
    public final CharSequence buildGiftText(String name, String msg, String giftName, int gift_gold) {
        String nickname = truncateName(name);
        int length1 = nickname.length();
        String txt1 = nickname + msg;
        int length2 = txt1.length();
        String txt2 = txt1 + giftName;
        SpannableStringBuilder result = new SpannableStringBuilder(txt2);
        result.setSpan(new ForegroundColorSpan(0xff8536ff), 0, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(0xffe7a576), length2, txt2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * Colours only the nickname, in one of two colours chosen by mark. The same pair is used in
     * buildLoveMessage.
     */
    public final CharSequence buildLoveText(String name, boolean mark) {
        String nickname = truncateName(name);
        int length1 = nickname.length();
        String txt1 = nickname + "对";
        SpannableStringBuilder result = new SpannableStringBuilder(txt1);
        int numColor = mark ? 0xffff5082 : 0xffffe28b;
        result.setSpan(new ForegroundColorSpan(numColor), 0, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    public final CharSequence buildLoveMessage(String name, String msg, boolean mark, int num) {
        String nickname = truncateName(name);
        int length1 = nickname.length();
        // The count suffix appears only when num is above 1. num 3 adds "x3" after the fixed word,
        // and num 1 or 0 adds nothing.
        String txt1 = nickname + "告白" + ((num > 1) ? "x" + num : "") + "：" + msg;
        SpannableStringBuilder result = new SpannableStringBuilder(txt1);
        int numColor = mark ? 0xffff5082 : 0xffffe28b;
        result.setSpan(new ForegroundColorSpan(numColor), 0, length1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Colours everything after the receiver's nickname and the optional joining text. For example,
     * nickname "Amy", no lucky gift name, gift "Rose" and count 2 give "AmyRose*2" with the span
     * 3-9. lucky_gift_name only decides whether the joining text appears; its own text is never
     * shown.
     */
    public final CharSequence buildLuckyText(String recver_name, String gift_name, int gift_num, String lucky_gift_name) {
        String nickname = truncateName(recver_name);
        String dreamGift = TextUtils.isEmpty(lucky_gift_name) ? "" : "的惊喜是";
        String msg = nickname + dreamGift + gift_name + "*" + gift_num;

        SpannableStringBuilder result = new SpannableStringBuilder(msg);
        result.setSpan(new ForegroundColorSpan(0xffe7a576), nickname.length() + dreamGift.length(), msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Keeps characters until a width budget of 6 is reached, counting each char below 128 as 1 and
     * any other as 2. The char that reaches the budget is kept, so the result can go past it.
     * "abcdefgh" gives "abcdef", while "a" plus three CJK characters keeps all four (running count
     * 1, 3, 5, 7). A null or empty name becomes a fixed placeholder.
     */
    public final String truncateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "匿名者";
        }

        char[] chars = name.toCharArray();
        int count = 0;
        int maxLength = 6;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
            if (chars[i] < 128) {
                count += 1;
            } else {
                count += 2;
            }

            if (count >= maxLength) {
                break;
            }
        }
        return builder.toString();
    }

    public final void updateBackground(int type, int level) {
        int bgRes;
        // Type 2 uses one background and white text whatever the level. Other types use dark text
        // and a background chosen by level, with level 1 and any unknown level sharing the
        // default.
        if (type == 2) {
            bgRes = R.drawable.gj;
            fromText.setTextColor(0xffffffff);
            toText.setTextColor(0xffffffff);
            // Other types leave the width unchanged, so the container keeps whatever width it
            // already had.
            itemContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        } else {
            fromText.setTextColor(0xff000000);
            toText.setTextColor(0xff000000);
            switch (level) {
                case 2:
                    bgRes = R.drawable.gm;
                    break;
                case 3:
                    bgRes = R.drawable.gn;
                    break;
                case 4:
                    bgRes = R.drawable.go;
                    break;
                case 1:
                default:
                    bgRes = R.drawable.gl;
            }
        }

        itemContainer.setBackgroundResource(bgRes);
    }

    public final void setGiftText(String from_nick, String action_name, String gift_name, int gold) {
        this.fromText.setText(buildGiftText(from_nick, action_name, gift_name, gold));
    }

    /**
     * Forces both text lines visible, since a category 2 bind may have hidden toText. The text
     * colour follows colorFlag so it matches the background chosen from love_level.
     */
    public final void setLoveText(String from_nick, String to_nick, String love_content, int loveNum, boolean colorFlag) {
        fromText.setVisibility(VISIBLE);
        toText.setVisibility(VISIBLE);
        if (colorFlag) {
            fromText.setTextColor(0xff282828);
            toText.setTextColor(0xff282828);
        } else {
            fromText.setTextColor(0xffffffff);
            toText.setTextColor(0xffffffff);
        }
        fromText.setText(buildLoveText(from_nick, colorFlag));
        CharSequence msg = buildLoveMessage(to_nick, love_content, colorFlag, loveNum);
        toText.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (getContext() != null) {
            if (!TextUtils.isEmpty(liveId)) {
                // A non-empty liveId takes priority over senderId. messageType 1 opens the room
                // with the home bulletin source, and any other type uses the airborne list source.
                FromEntity entity = messageType == 1 ? FromEntityConfig.instance.getHome_bulletin() : FromEntityConfig.instance.getBulletin_airborne_list();
                DMGT.gotoRoomById(getContext(), liveId, entity);
            } else if (senderId > 0) {
                DMGT.openUserHome(getContext(), senderId);
            }
        }
    }


}
