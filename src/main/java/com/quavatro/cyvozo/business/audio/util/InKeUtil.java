package com.quavatro.cyvozo.business.audio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.audio.room.base.view.DrawableCenterButton;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

import java.io.File;
import java.util.List;

public class InKeUtil {

    @SuppressWarnings("static-access")
    public static String getNickName(String nick, int uid) {
        if (StringUtils.isEmpty(nick)) {
            String defaultName = GlobalContext.getString(R.string.default_nick_name);
            return defaultName + String.valueOf(uid);
        }
        return UnicodeStringUtil.convert(nick.trim());
    }

    public static void insertImageToPhotoAlbum(Context ctx, String imgPath) {
        // Broadcasts a media-scan request with a file Uri for imgPath so the system media scanner
        // can index the image. The file's existence is not checked.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }


    /**
     * 设置麦克风状态
     *
     * @param is_audio  is_audio=1 开麦，其他值为闭麦
     */
    public static void setAudioMute(ImageView imageView, int is_audio) {
        if (is_audio == 1) {
            imageView.setImageResource(R.drawable.inke_icon_mic);
        } else {
            imageView.setImageResource(R.drawable.audio_link_list_mute_icon);
        }
    }

    /**
     * 设置性别
     */
    public static void setGender(ImageView imageView, int gender) {
        // Only 1 selects the male icon; every other value, including 0, shows the female icon.
        if (gender == 1) {
            imageView.setImageResource(R.drawable.global_icon_male);
        } else {
            imageView.setImageResource(R.drawable.global_icon_female);
        }
    }

    public static void setVerifyList(List<UserModel.VerifyInfo> verifylist, final ViewGroup container, int level,
                                     int creatorLevel) {
        if (container == null) return;
        try {
            // A failure while clearing is only logged, and the level view is still added
            // afterwards.
            container.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        // The level view is added before the empty-list check, so the container ends with at least
        // one child even when there are no verify entries.
        addLevel(container, level, creatorLevel);
        if (CollectionUtils.isEmpty(verifylist)) return;
        layoutTagViews(verifylist, container);

    }

    public static void addLevel(ViewGroup container, int value, int type) {
        if (container == null) return;
        container.addView(getLevelImageView(container.getContext()));
    }

    private static void layoutTagViews(List<UserModel.VerifyInfo> user_tags, ViewGroup container) {
        for (UserModel.VerifyInfo v : user_tags) {
            addVerify(v, container);
        }
    }

    private static void addVerify(UserModel.VerifyInfo v, ViewGroup container) {
        if (v == null) return;
        if (container == null) return;
        container.addView(getVerifyImageView(container.getContext()));
    }

    public static ImageView getVerifyImageView(Context ctx) {
        ImageView vi = new ImageView(ctx);
        vi.setAdjustViewBounds(true);
        // The height is fixed at 15dp and the width wraps, while adjustViewBounds lets the width
        // follow the drawable's aspect ratio. The 5dp left margin spaces each badge from the one
        // before it; the level view built below has no margin.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(ctx, 15));
        p.setMargins(DisplayUtil.dip2px(ctx, 5), 0, 0, 0);
        vi.setLayoutParams(p);
        return vi;
    }

    public static ImageView getLevelImageView(Context ctx) {
        ImageView vi = new ImageView(ctx);
        vi.setAdjustViewBounds(true);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(ctx, 15));
        vi.setLayoutParams(p);
        return vi;
    }

    public static void getRoomPublicChatUserLevelBitmap(int level, int creator_level, final ImageCache.BitmapLoadListener listener) {
    }

    public static CharSequence ellipsize(final CharSequence source, TextPaint paint, int maxLines, int width) {
        if (source == null) return "";
        if (TextUtils.isEmpty(source.toString())) return "";
        // Lays the text out at the given width to count lines. Line wrapping is the same
        // width-based wrapping a TextView would do at that width.
        StaticLayout layout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
        // Stays -1 when the text fits within maxLines, which means the source is returned
        // unchanged apart from the surrogate trimming below.
        int endIndex = -1;
        if (layout.getLineCount() > maxLines) {
            int start = layout.getLineStart(maxLines - 1);
            // A one-element array so the anonymous callback can write a result the method can
            // read. range[0] starts at 0.
            final int[] range = new int[]{0};
            TextUtils.ellipsize(source.subSequence(start, source.length()), paint, width, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                @Override
                public void ellipsized(int start, int end) {
                    range[0] = start;
                }
            });
            // The callback's start is relative to the tail that begins at the last allowed line,
            // so that line's start is added back. Example: tail at 40 and ellipsis at 12 gives
            // endIndex 52. No ellipsis character is appended; the text is only cut.
            endIndex = range[0] + start;
        }
        CharSequence text = endIndex == -1 ? source : source.subSequence(0, endIndex);
        // Drops a lone high surrogate left by the cut, so an emoji is not split in half.
        if (text.length() > 0 && Character.isHighSurrogate(text.charAt(text.length() - 1))) {
            text = text.subSequence(0, text.length() - 1);
        }
        String last = string2Unicode(text.toString());
        if (last.contains("\\ud83d")) {
            if (last.endsWith("\\ud83d")) {
                last = last.substring(0, last.lastIndexOf("\\ud83d"));
            }
        }
        return unicode2String(last);
    }

    // unicode 转换成 字符串
    public static String unicode2String(String unicodeStr) {
        StringBuffer sb = new StringBuffer();
        String str[] = unicodeStr.split("\\\\u");
        for (int i = 1; i < str.length; i++) {
            sb.append((char) Integer.parseInt(str[i], 16));
        }
        return sb.toString();
    }

    // 字符串转换成 Unicode
    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }

    public static boolean isInsideView(MotionEvent ev, View view) {
        if (view == null || ev == null) return false;
        // Only ACTION_DOWN is hit-tested; every other action returns true.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) return true;

        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        final int[] location = new int[2];
        final Rect mRect = new Rect();
        view.getLocationOnScreen(location);
        view.getDrawingRect(mRect);
        // getDrawingRect gives the view's size, and offsetTo moves its corner to the view's screen
        // position. This puts the rectangle in the same screen coordinates as getRawX and getRawY.
        mRect.offsetTo(location[0], location[1]);
        return mRect.contains((int) rawX, (int) rawY);
    }

    public static void addToClipboard(final Context context, String text) {
        // Null or empty text copies nothing and shows no toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // When AndroidVersion.AT_LEASET_11 is set, a plain-text ClipData goes through
        // android.content.ClipboardManager; otherwise the older android.text.ClipboardManager's
        // setText is used.
        if (AndroidVersion.AT_LEASET_11) {
            ClipData data = ClipData.newPlainText("simple text", text);
            ClipboardManager mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            mClipboard.setPrimaryClip(data);
        } else {
            android.text.ClipboardManager mClipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            mClipboard.setText(text);
        }

        HqToastUtils.showToast(GlobalContext.getString(R.string.copy_success));
    }

    /**
     * 不小于10000时转换为以"万"为单位的数字，保留fraction位小数
     *
     * @param num      Integer
     * @param fraction 保留小数点位数
     **/
    public static String formatBigNum(int num, int fraction) {
        String ret = "";
        // A negative fraction returns the empty string.
        if (fraction < 0) return ret;
        if (num < 10000) {
            ret = String.valueOf(num);
        } else {
            // Divides by 10000 and rounds to fraction decimals in the default locale. Example:
            // 123456 with fraction 1 gives 12.3456, shown as "12.3万".
            ret = String.format("%." + fraction + "f万", (float) num / 10000);
        }
        return ret;
    }

    public static void setRelation(final TextView tv, boolean isFollow) {
        if (tv == null) return;
        tv.setVisibility(View.VISIBLE);
        // The text is always set, but the text color and the left drawable change only when tv is
        // a DrawableCenterButton.
        if (isFollow) {
            tv.setText(GlobalContext.getString(R.string.userhome_cancel_follow));

            if (tv instanceof DrawableCenterButton) {
                tv.setTextColor(0xFF666666);
                tv.setCompoundDrawablesWithIntrinsicBounds(tv.getContext().getResources().getDrawable(R.drawable.room_userinfo_bottom_btn_following), null, null, null);
                tv.invalidate();
            }
        } else {
            tv.setText(GlobalContext.getString(R.string.userhome_add_attention));
            if (tv instanceof DrawableCenterButton) {
                tv.setTextColor(0xFFF86160);
                tv.setCompoundDrawablesWithIntrinsicBounds(tv.getContext().getResources().getDrawable(R.drawable.dialog_room_userinfo_follow), null, null, null);
                tv.invalidate();
            }
        }
    }
}
