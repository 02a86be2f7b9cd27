/*
 * Static helpers for profile and room views. Level badges and icons are resolved through
 * LevelManager, fetched with BitmapUtils and posted to the view's UI thread. Badge rows are
 * assembled by clearing a container and appending rank, charm, bracelet and verify icons in that
 * order. Relation strings ("following", "befollow", "mutual", "null", "self") move through a small
 * state table that drives labels and button styling. The remaining helpers cover clipboard, text
 * measuring and ellipsizing, count formatting, per-user file caching, screen wake-up and event
 * JSON.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import android.os.AsyncTask;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.view.DrawableCenterButton;
import com.quavatro.cyvozo.business.user.account.ui.view.UserSettingView;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.user.resource.level.CharmLevelModel;
import com.quavatro.cyvozo.mechanism.user.resource.level.RankLevelModel;

import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.route.RouteInitializer;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.base.debug.DebugFlags;
import modules.base.common.kit.app.utils.ListUtils;
import app.base.io.IoUtils;
import app.util2.StringUtils;
import app.image2.BitmapUtils;
import app.user.level.LevelManager;
import app.login.UserSessionManager;
import app.business.room.card.token.CardTokenHolder;
import app.user.PhoneBindHelper;
import app.user.following.manager.FollowingManager;
import app.room.model.MessageDispatcher;
import app.permission2.AlertDialogUtils;
import app.storage.AppDirs;
import nobility.config.NobilityConfigManager;
import ui.display.ScreenUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileViewHelper {
    /**
     * Does nothing without a callback. A level of 0 is reported to the callback as 1, while the
     * charm model is looked up with the level as passed. A missing model reports a null bitmap at
     * once; an invalid fetched bitmap means the callback is never invoked.
     */
    public static void loadCharmLevelBadge(int level, final FrescoLoader.LoadCallback callback) {
        if (callback == null) return;
        final int actualLevel = (level == 0) ? 1 : level;
        CharmLevelModel model = LevelManager.getCharmLevel(level);
        if (model == null) {
            callback.onBitmapLoaded(actualLevel, null);
        } else {
            BitmapUtils.fetchBitmap(ImageUrlUtils.buildScreenHalfUrl(model.getImage()), (bitmap, s) -> {
                if (BitmapUtils.isBitmapValid(bitmap)) callback.onBitmapLoaded(actualLevel, bitmap);
            });
        }

    }

    /**
     * Type 1 uses the model's blk image and any other type its glk image. A null callback is
     * allowed and just skips delivery. A missing model reports a null bitmap synchronously; an
     * invalid fetch result reports nothing.
     */
    public static void loadRankLevelBadge(int level, int type, final FrescoLoader.LoadCallback callback) {
        final int actualLevel = (level == 0) ? 1 : level;
        RankLevelModel model = LevelManager.getRankLevel(actualLevel);
        if (model == null) {
            if (callback != null) {
                callback.onBitmapLoaded(actualLevel, null);
            }
            return;
        }
        String badge = type == 1 ? model.getBlk() : model.getGlk();
        BitmapUtils.fetchBitmap(ImageUrlUtils.buildScreenHalfUrl(badge), new BitmapUtils.BitmapCallback() {
            public void onResult(Bitmap bitmap, String url) {
                if (callback != null && BitmapUtils.isBitmapValid(bitmap)) callback.onBitmapLoaded(actualLevel, bitmap);
            }
        });
    }

    /**
     * Icons have a fixed 15dp height and wrap their width. With adjustViewBounds the width follows
     * the image's aspect ratio. paddingDp becomes a left margin only.
     */
    public static ImageView createMarginIcon(Context context, int paddingDp) {
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(context, 15));
        lp.setMargins(DensityUtils.dp2px(context, paddingDp), 0, 0, 0);
        icon.setLayoutParams(lp);
        return icon;
    }

    /**
     * Inserts at pos only when 0 < pos <= childCount; otherwise the icon is appended. For example,
     * with 3 children pos 3 inserts at index 3 and pos 4 appends, while pos 0 or -1 also append
     * rather than prepend.
     */
    public static void addImageAt(ViewGroup container, String url, int pos) {
        if (container == null) return;
        ImageView icon = createIconView(container.getContext());
        loadImageUrl(icon, url);
        if (pos > 0 && container.getChildCount() >= pos) container.addView(icon, pos);
        else container.addView(icon);
    }

    /**
     * Same 15dp-high, wrap-width icon as createMarginIcon with a fixed 5dp left margin.
     */
    public static ImageView createIconView(Context context) {
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(context, 15));
        lp.setMargins(DensityUtils.dp2px(context, 5), 0, 0, 0);
        icon.setLayoutParams(lp);
        return icon;
    }

    /**
     * Levels of 0 or below add no view, so the container's child count changes only for positive
     * levels.
     */
    public static void addCharmLevelIcon(ViewGroup container, int charmLevel) {
        if (container == null) return;
        if (charmLevel > 0) {
            ImageView icon = createMarginIcon(container.getContext(), 5);
            loadCharmLevelIcon(icon, charmLevel);
            container.addView(icon);
        }
    }

    /**
     * Broadcasts a media-scanner request for the file so the gallery can index a newly written
     * image.
     */
    public static void notifyMediaScanner(Context context, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(imagePath)));
        context.sendBroadcast(intent);
    }

    public static void bindPrivilegeIcon(ImageView imgView, PrivilegeModel privilegeItem) {
    }

    /**
     * A linked user's mic icon: mute 1 shows the muted icon, any other value the open mic.
     */
    public static void setMuteIcon(ImageView imageView, int mute) {
        imageView.setImageResource(mute == 1 ? R.drawable.audio_link_list_mute_icon : R.drawable.inke_icon_mic);
    }

    /**
     * The computed URL is stored as the view's tag before fetching. The callback sets the bitmap
     * only if the tag still equals the fetched URL, so a recycled view that was rebound to another
     * level ignores the late result. Clearing the tag on the empty path makes any pending fetch
     * for this view miss that check.
     */
    public static void loadCharmLevelIcon(ImageView imageView, int level) {
        if (imageView == null) return;
        final CharmLevelModel model = LevelManager.getCharmLevel(level == 0 ? 1 : level);
        if (model == null || TextUtils.isEmpty(model.getImage())) {
            imageView.setTag(null);
            imageView.setImageBitmap(null);
            return;
        }
        final String url = ImageUrlUtils.buildScreenHalfUrl(model.getImage());
        imageView.setTag(url);
        BitmapUtils.fetchBitmap(url, (bitmap, s) -> {
            if (BitmapUtils.isBitmapValid(bitmap)) {
                if (TextUtils.equals(s, (String) imageView.getTag())) {
                    // The fetch callback may not run on the main thread, so the bitmap is applied
                    // through post.
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                }
            }
        });
    }

    /**
     * Only "following" and "mutual" count as the current user following the other user. Null,
     * "befollow", "null", "self" and unknown strings all give false.
     */
    public static boolean isFollowingRelation(String s) {
        if (s == null) return false;
        if (s.equals("following")) return true;
        if (s.equals("befollow")) return false;
        if (s.equals("mutual")) return true;
        if (s.equals("null")) return false;
        if (s.equals("self")) return false;
        return false;
    }

    public static boolean isPageBlocked(CyvoZoBaseActivity activity) {
        return false;
    }

    /**
     * Uses the same tag-matching guard as loadCharmLevelIcon: the blk or glk URL becomes the tag,
     * and a finished fetch applies its bitmap only while the tag still matches.
     */
    public static void loadRankLevelIcon(final ImageView imageView, int level, int type) {
        if (imageView == null) return;
        int actualLevel = level == 0 ? 1 : level;
        final RankLevelModel model = LevelManager.getRankLevel(actualLevel);
        if (model == null) {
            imageView.setTag(null);
            imageView.setImageBitmap(null);
        } else {
            String url = ImageUrlUtils.buildScreenHalfUrl(type == 1 ? model.getBlk() : model.getGlk());
            imageView.setTag(url);
            BitmapUtils.fetchBitmap(url, new BitmapUtils.BitmapCallback() {
                public void onResult(final Bitmap bitmap, String s) {
                    if (BitmapUtils.isBitmapValid(bitmap) && BitmapUtils.isBitmapValid(bitmap)) {
                        if (TextUtils.equals(s, (String) imageView.getTag())) imageView.post(new Runnable() {
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Empty or null content returns false and leaves the file untouched. The file is overwritten
     * rather than appended, and its parent directory is created first. An IOException is rethrown
     * unchecked, so callers must catch RuntimeException. The writer is closed in finally whether
     * or not the write succeeded.
     */
    public static boolean writeStringToFile(String filePath, String content) {
        if (TextUtils.isEmpty(content)) return false;
        FileWriter writer = null;

        try {
            FileUtil.ensureParentDir(filePath);
            writer = new FileWriter(filePath, false);
            writer.write(content);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred.", e);
        } finally {
            IoUtils.closeQuietly(writer);
        }

        return true;
    }

    /**
     * Synchronized on the class, so concurrent callers serialize. An empty URL hides the view;
     * otherwise the view is shown and a 100x100 sized variant of the URL is loaded into Fresco's
     * small-image cache.
     */
    public static synchronized void loadSmallImage(SimpleDraweeView draweeView, String avatarURL, Object... tag) {
        if (draweeView == null) return;
        if (TextUtils.isEmpty(avatarURL)) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
            FrescoLoader.loadWithoutResize(draweeView, ImageUrlUtils.buildSizedUrl(avatarURL, 100, 100), ImageRequest.CacheChoice.SMALL);
        }
    }

    public static void openLink(Context context, String url, String from) {
        RouteInitializer.routeUri(context, url, from);
    }

    /**
     * Both the gift and the view must be non-null. The gift image path is made absolute and loaded
     * with auto-play, so animated images start without further calls.
     */
    public static void loadGiftImage(GiftModel gift, SimpleDraweeView imageView) {
        if (gift != null && imageView != null)
            FrescoLoader.loadWithAutoPlay(imageView, ImageUrlUtils.toAbsoluteUrl(gift.image), ImageRequest.CacheChoice.DEFAULT, true);
    }

    /**
     * itemInfos must not be null because the for-each dereferences it. Null entries are skipped by
     * addVerifyIcon.
     */
    public static void addVerifyIcons(List<UserModel.VerifyInfo> itemInfos, ViewGroup container) {
        for (UserModel.VerifyInfo info : itemInfos) {
            addVerifyIcon(info, container);
        }

    }

    /**
     * Each verify icon uses the standard 5dp-margin icon view and is appended after any existing
     * children.
     */
    public static void addVerifyIcon(UserModel.VerifyInfo info, ViewGroup container) {
        if (info == null || container == null) return;
        ImageView imageView = createIconView(container.getContext());
        loadVerifyIcon(imageView, info);
        container.addView(imageView);
    }

    /**
     * The following flag picks the background and the label (followed versus follow). Visibility
     * depends only on the relation string: "self" hides the button.
     */
    public static void setFollowButton(Button button, boolean isFollowing, String relation) {
        button.setBackgroundResource(isFollowing ? R.drawable.s8 : R.drawable.pe);
        button.setText(isFollowing ? "已关注" : "关注");
        button.setVisibility("self".equals(relation) ? View.GONE : View.VISIBLE);
    }

    public static String toUnicodeEscape(String source) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            buffer.append("\\u" + Integer.toHexString(source.charAt(i)));
        }
        return buffer.toString();
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker, so the callback sees start, then finish, around the cache wipe. execute must be
     * called from the main thread, and callback must be non-null.
     */
    public static void clearCache(final UserSettingView.ClearCacheCallback callback) {
        new AsyncTask<Void, Object, Void>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                callback.onClearStart();
            }

            @Override
            public Void doInBackground(Void... notifyUpdate) {
                AppDirs.clearAllCaches();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                callback.onClearFinish();
            }
        }.execute();
    }

    /**
     * Expected digit count by dial code. Unknown or null codes fall back to 11, for example "+44"
     * gives 11.
     */
    public static int getPhoneNumberLength(String countryCode) {
        if ("+86".equals(countryCode)) return 11;
        if ("+81".equals(countryCode)) return 10;
        if ("+1".equals(countryCode)) return 10;
        if ("+61".equals(countryCode)) return 9;
        if ("+852".equals(countryCode)) return 8;
        if ("+886".equals(countryCode)) return 10;
        return 11;
    }

    /**
     * Uses the same table as getPhoneNumberLength, but unknown or null codes fall back to 8
     * instead of 11.
     */
    public static int getShortPhoneLength(String countryCode) {
        if ("+86".equals(countryCode)) return 11;
        if ("+81".equals(countryCode)) return 10;
        if ("+1".equals(countryCode)) return 10;
        if ("+61".equals(countryCode)) return 9;
        if ("+852".equals(countryCode)) return 8;
        if ("+886".equals(countryCode)) return 10;
        return 8;
    }

    /**
     * Both branches place the text on the primary clip. The debug flag only selects the ClipData
     * API over the deprecated setText. A toast appears only when showToast is true.
     */
    @SuppressLint("NewApi")
    public static void copyTextWithToast(Context context, String text, boolean showToast) {
        if (DebugFlags.enabled) {
            ClipData data = ClipData.newPlainText("simple text", text);
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
        if (showToast) {
            ToastUtils.show(AppContext.getString(R.string.mc));
        }
    }

    /**
     * Clipboard write as in copyTextWithToast, but this always shows a toast, using a different
     * string resource.
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String jsonText) {
        if (DebugFlags.enabled) {
            ClipData data = ClipData.newPlainText("simple text", jsonText);
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(jsonText);
        }
        ToastUtils.show(AppContext.getString(R.string.mb));
    }

    /**
     * Dismissing can throw once the owning window is gone. Any exception is printed and swallowed,
     * so callers can call this from teardown paths without guarding.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the text out at the given width. When it exceeds maxLines, only the tail starting at
     * the last allowed line is ellipsized to one line width, and the callback's start offset marks
     * where the ellipsis would begin. The result is the prefix up to that point, without an
     * ellipsis character. Null or empty text gives "".
     */
    public static CharSequence ellipsizeText(CharSequence text, TextPaint paint, int maxLines, int width) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(text.toString())) {
            return "";
        }

        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int cutoffIndex = -1;

        if (layout.getLineCount() > maxLines) {
            int lineStart = layout.getLineStart(maxLines - 1);
            // A one-element array lets the anonymous callback write back a value, since captured
            // locals must be effectively final.
            int[] cutHolder = new int[]{0};
            TextUtils.ellipsize(text.subSequence(lineStart, text.length()), paint, width, TextUtils.TruncateAt.END, false,
                    new TextUtils.EllipsizeCallback() {
                        public void ellipsized(int start, int end) {
                            cutHolder[0] = start;
                        }
                    });
            // Offset is relative to the tail, so it is shifted by lineStart. For example, maxLines
            // 2, second line starting at 20 and ellipsis start 15 give a cutoff of 35 and
            // text[0,35).
            cutoffIndex = lineStart + cutHolder[0];
        }

        CharSequence truncated = (cutoffIndex != -1) ? text.subSequence(0, cutoffIndex) : text;
        // drop a dangling high surrogate left by the cut
        if (truncated.length() > 0 && Character.isHighSurrogate(truncated.charAt(truncated.length() - 1))) {
            truncated = truncated.subSequence(0, truncated.length() - 1);
        }
        // The escape and unescape round trip yields a plain String with the same chars, so any
        // spans in the input are dropped.
        String escaped = toUnicodeEscape(truncated.toString());

        return fromUnicodeEscape(escaped);
    }

    public static void sendPageStat() {
        // Fire-and-forget message through the shared dispatcher with both integer arguments 0 and
        // no payload.
        MessageDispatcher.getInstance().post(3023, 0, 0, null);
    }


    public static String fromUnicodeEscape(String unicode) {
        StringBuffer buffer = new StringBuffer();
        String[] parts = unicode.split("\\\\u");
        for (int i = 1; i < parts.length; i++) {
            buffer.append((char) Integer.parseInt(parts[i], 16));
        }
        return buffer.toString();
    }

    /**
     * 格式化数字，不足1万显示原始数字，否则除以1万后按指定小数位显示并加单位后缀
     *
     * @param number             原始数字
     * @param decimalDigitNumber 小数点位数
     * @return 格式化后的字符串
     */
    public static String formatCount(int number, int decimalDigitNumber) {
        // A negative digit count gives "" instead of building an invalid format pattern.
        if (decimalDigitNumber < 0) {
            return "";
        }
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Example: 12345 with 1 digit gives 1.2345, formatted as "1.2" plus the unit suffix
        // resource. String.format uses the default locale, so the decimal separator can differ.
        return String.format("%." + decimalDigitNumber + "f" + AppContext.getString(R.string.ab0), number / 10000.0f);
    }

    /**
     * Always two decimals, rounded with DecimalFormat's default HALF_EVEN mode. For example,
     * 3.14159 gives "3.14" and 2 gives "2.00".
     */
    public static String formatTwoDecimals(float value) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    /**
     * No decimals, with HALF_EVEN rounding, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static String formatInteger(float value) {
        DecimalFormat format = new DecimalFormat("0");
        return format.format(value);
    }

    /**
     * Treats the int as hundredths, so 12345 becomes 123.45, which gives "123". The float division
     * limits precision for very large values.
     */
    public static String formatPercentInteger(int value) {
        return String.valueOf(formatInteger(value / 100f));
    }

    /**
     * Hundredths shown with two decimals, so 12345 gives "123.45" and 5 gives "0.05".
     */
    public static String formatPercentTwoDecimals(int value) {
        return String.valueOf(formatTwoDecimals(value / 100f));
    }

    /**
     * info must be non-null because its url is read directly. An empty URL clears the image;
     * otherwise the fetched bitmap is posted to the view. No tag is set here.
     */
    public static void loadVerifyIcon(final ImageView imageView, UserModel.VerifyInfo info) {
        if (imageView == null) return;
        String iconURL = info.url;
        if (TextUtils.isEmpty(iconURL)) {
            imageView.setImageBitmap((Bitmap) null);
        } else {
            BitmapUtils.fetchBitmap(iconURL, new BitmapUtils.BitmapCallback() {
                public void onResult(final Bitmap bitmap, String s) {
                    if (BitmapUtils.isBitmapValid(bitmap)) {
                        imageView.post(new Runnable() {
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * An empty URL clears the image synchronously. A valid fetched bitmap is applied on the view's
     * thread through post, and an invalid one leaves the current image in place.
     */
    public static void loadImageUrl(final ImageView imageView, final String url) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) imageView.setImageBitmap(null);
        else BitmapUtils.fetchBitmap(url, new BitmapUtils.BitmapCallback() {
            public void onResult(final Bitmap bitmap, String s) {
                if (BitmapUtils.isBitmapValid(bitmap))
                    imageView.post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            }
        });
    }

    public static void addVerifyInfos(List<UserModel.VerifyInfo> itemInfos, ViewGroup container, int level, int type) {
        // Clears the container and rebuilds it with rank and verify icons only: no bracelet, and a
        // charm level of 0 so no charm icon is added.
        refreshVerifyBadges(itemInfos, container, level, type, null);
    }

    /**
     * Disables the keyguard with the legacy KeyguardLock API. It then acquires a dim wake lock
     * with ACQUIRE_CAUSES_WAKEUP, which turns the screen on at acquire time. The immediate release
     * means the screen is woken but not held on.
     */
    public static void unlockAndWakeScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    /**
     * Chars that encode to two or more bytes in the default charset count 1 each. Single-byte
     * chars count one half, and starting count2 at 1 rounds halves up. For example, "ab中" gives
     * count2 3 and count1 1, so 1 + 3/2 = 2, while "a" gives 2/2 = 1.
     */
    public static int getDisplayLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int count1 = 0;
        int count2 = 1;
        for (int i = 0; i < text.length(); ++i) {
            if (String.valueOf(text.charAt(i)).getBytes().length < 2) {
                ++count2;
            } else {
                ++count1;
            }
        }

        return count1 + count2 / 2;
    }

    /**
     * Returns whether the keyguard was found locked and wakes the screen only in that case.
     * Exceptions are printed, and the value reached so far is returned.
     */
    public static boolean unlockScreenIfNeeded(Context context) {
        boolean result = false;
        try {
            result = ScreenUtils.isKeyguardLocked(context);
            if (result) {
                unlockAndWakeScreen(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always appends a zero-margin icon. When no rank model exists, loadRankLevelIcon leaves it
     * with a null bitmap.
     */
    public static void addRankIcon(ViewGroup container, int level, int type) {
        if (container == null) return;
        ImageView rankImage = createMarginIcon(container.getContext(), 0);
        loadRankLevelIcon(rankImage, level, type);
        container.addView(rankImage);
    }

    /**
     * Gender 1 gets one drawable; every other value, including 0 and unknown codes, gets the
     * other.
     */
    public static void setGenderBadge(ImageView imageView, int gender) {
        if (gender != 1) {
            imageView.setImageResource(R.drawable.a3b);
        } else {
            imageView.setImageResource(R.drawable.a3c);
        }
    }

    /**
     * Rebuilds the row from scratch. Children are appended in this order: rank, charm (when the
     * level is positive), bracelet (when the URL is non-empty), then verify icons. That order is
     * their left-to-right order in a horizontal container. A failure while removing views is
     * logged and the rebuild continues.
     */
    public static void refreshBadges(List<UserModel.VerifyInfo> itemInfos, ViewGroup container, int rankLevel, int charmLevel, int rankType, String braceletURL) {
        if (container == null) return;
        try {
            container.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        addRankIcon(container, rankLevel, rankType);
        addCharmLevelIcon(container, charmLevel);
        if (!TextUtils.isEmpty(braceletURL)) {
            addImageAt(container, braceletURL, -1);
        }
        if (!ListUtils.isEmpty(itemInfos)) addVerifyIcons(itemInfos, container);
    }

    /**
     * Reads the user's bind status, then deletes the per-user file at LinkDiffer's path. Both
     * branches delete the same path. Runtime failures are printed rather than propagated.
     */
    public static void clearLevelCache(int userID) {
        PhoneBindHelper.INSTANCE.readBindStatus(userID);
        try {
            if (AlertDialogUtils.isEnabled()) {
                FileUtil.deletePath(LinkDiffer.getFilePath(userID));
            } else {
                FileUtil.deletePath(LinkDiffer.getFilePath(userID));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void refreshVerifyBadges(List<UserModel.VerifyInfo> itemInfos, ViewGroup container, int rankLevel, int rankType, String braceletURL) {
        // Passes charm level 0, so addCharmLevelIcon adds nothing and the row holds rank, bracelet
        // and verify icons.
        refreshBadges(itemInfos, container, rankLevel, 0, rankType, braceletURL);
    }

    /**
     * Inserts a MediaStore image row whose title is the built path and returns its content Uri. If
     * the external-volume insert throws, the exception is logged and the insert is retried on the
     * internal volume, whose failure propagates.
     */
    public static Uri createTempImageUri() {
        String tmpImgPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!tmpImgPath.endsWith("/")) {
            tmpImgPath = tmpImgPath + "/";
            tmpImgPath = tmpImgPath + "tmp_img_" + System.currentTimeMillis() + ".jpg";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, tmpImgPath);
        try {
            return AppContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        return AppContext.getContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds a relative path of the form "/<session uid>/<user model id>/". "0" is used for the
     * model id when no current user model exists.
     */
    public static String getUserCacheDir() {
        UserModel id = UserSessionManager.getInstance().getCurrentUserModel();
        String uidStr = id != null ? "" + id.id : "0";
        String userCacheDir = File.separator + UserSessionManager.getInstance().getUid() + File.separator + uidStr + File.separator;
        return userCacheDir;
    }

    /**
     * Applies the follow state to the relation, shows the matching label and returns the new
     * relation. For example, "befollow" with isFollowing true gives "mutual", and "mutual" with
     * false gives "befollow". "self" hides the view. An empty relation returns "" without touching
     * the view, and an unknown value returns "" after making the view visible.
     */
    public static String updateRelationText(TextView textView, String relation, boolean isFollowing) {
        if (TextUtils.isEmpty(relation)) return "";
        textView.setVisibility(View.VISIBLE);
        if (relation.equals("following")) {
            if (isFollowing) {
                textView.setText(AppContext.getString(R.string.abv));
                return "following";
            } else {
                textView.setText(AppContext.getString(R.string.abq));
                return "null";
            }
        }
        if (relation.equals("befollow")) {
            if (isFollowing) {
                textView.setText(AppContext.getString(R.string.abv));
                return "mutual";
            } else {
                textView.setText(AppContext.getString(R.string.abq));
                return "befollow";
            }
        }
        if (relation.equals("mutual")) {
            if (isFollowing) {
                textView.setText(AppContext.getString(R.string.abv));
                return "mutual";
            } else {
                textView.setText(AppContext.getString(R.string.abq));
                return "befollow";
            }
        }
        if (relation.equals("null")) {
            if (isFollowing) {
                textView.setText(AppContext.getString(R.string.abv));
                return "following";
            } else {
                textView.setText(AppContext.getString(R.string.abq));
                return "null";
            }
        }
        if (relation.equals("self")) {
            textView.setVisibility(View.GONE);
            return "self";
        }
        return "";
    }

    /**
     * An empty target returns early without touching bind status. Otherwise the user's bind status
     * is saved as true before the write, so it stays set even if the file write fails. Write
     * failures surface as RuntimeException and are only printed.
     */
    public static void cacheStringByKey(String target, int userID) {
        if (TextUtils.isEmpty(target)) return;
        PhoneBindHelper.INSTANCE.saveBindStatus(userID, true);
        try {
            if (AlertDialogUtils.isEnabled()) {
                writeStringToFile(LinkDiffer.getFilePath(userID), target);
            } else {
                writeStringToFile(LinkDiffer.getFilePath(userID), target);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same transition table as updateRelationText without touching a view. "following" and "null"
     * map to following or "null", "befollow" and "mutual" map to mutual or befollow, "self" is
     * unchanged and anything else gives "".
     */
    public static String toggleRelation(String relation, boolean isFollowing) {
        if (TextUtils.isEmpty(relation)) return "";
        IKLog.d("setRelation: " + relation);
        if (relation.equals("following"))
            return isFollowing ? "following" : "null";
        if (relation.equals("befollow"))
            return isFollowing ? "mutual" : "befollow";
        if (relation.equals("mutual"))
            return isFollowing ? "mutual" : "befollow";
        if (relation.equals("null")) return isFollowing ? "following" : "null";
        if (relation.equals("self")) return "self";
        return "";
    }

    /**
     * Genders are mapped as in setGenderBadge (1 versus all others), but with a different drawable
     * pair.
     */
    public static final void setGenderIcon(ImageView genderImage, int genderType) {
        if (genderType == 1) {
            genderImage.setImageResource(R.drawable.aak);
        } else {
            genderImage.setImageResource(R.drawable.v4);
        }
    }

    /**
     * Builds a fixed 30x15dp centered label with 10sp text reading "好友" (friend), using the same
     * background as the unfollowed button state.
     */
    public static TextView createFriendTag(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 15)));
        tv.setBackgroundResource(R.drawable.pe);
        tv.setTextSize(10);
        tv.setTextColor(context.getResources().getColor(R.color.hz));
        tv.setText("好友");
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The level decides through NobilityConfigManager whether customized profile-card colors
     * apply. "following" and "mutual" get the followed label, grey text and one icon. "befollow"
     * and "null" get the follow label and the level-dependent color. Icon and color styling is
     * applied only to DrawableCenterButton; a plain TextView gets only text and visibility.
     */
    public static void applyRelationStyle(TextView textView, String relation, int level) {
        if (textView == null) return;
        if (TextUtils.isEmpty(relation)) return;
        boolean isCustomization = NobilityConfigManager.INSTANCE.isShowProfileCard(level);
        int textColor = textView.getContext().getResources().getColor(isCustomization ? R.color.yn : R.color.h_);

        textView.setVisibility(View.VISIBLE);
        if (relation.equals("following")) {
            textView.setText(AppContext.getString(R.string.abv));
            if (textView instanceof DrawableCenterButton) {
                textView.setTextColor(0xff666666);
                textView.setCompoundDrawablesWithIntrinsicBounds(textView.getContext().getResources().getDrawable(R.drawable.afn), null, null, null);
                textView.invalidate();
            }
        } else if (relation.equals("befollow")) {
            textView.setText(AppContext.getString(R.string.abq));
            if (textView instanceof DrawableCenterButton) {
                textView.setTextColor(textColor);
                if (isCustomization) {
                    // mutate gives this drawable its own state, so the color filter does not tint
                    // other users of the shared resource. Explicit bounds are required because
                    // setCompoundDrawables, unlike the WithIntrinsicBounds variant, does not set
                    // them.
                    Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.a91).mutate();
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(textView.getContext().getResources().getDrawable(R.drawable.a91), null, null, null);
                }
                textView.invalidate();
            }
        } else if (relation.equals("mutual")) {
            textView.setText(AppContext.getString(R.string.abv));
            if (textView instanceof DrawableCenterButton) {
                textView.setTextColor(0xff666666);
                textView.setCompoundDrawablesWithIntrinsicBounds(textView.getContext().getResources().getDrawable(R.drawable.afn), null, null, null);
                textView.invalidate();
            }
        } else if (relation.equals("null")) {
            textView.setText(AppContext.getString(R.string.abq));
            if (textView instanceof DrawableCenterButton) {
                textView.setTextColor(textColor);
                if (isCustomization) {
                    Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.a91).mutate();
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(textView.getContext().getResources().getDrawable(R.drawable.a91), null, null, null);
                }
                textView.invalidate();
            }
        } else if (relation.equals("self")) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Any action other than ACTION_DOWN reports true, so only the initial press is hit-tested. The
     * drawing rect supplies the view's size, and offsetTo moves it to the view's on-screen origin
     * so it can be compared with the raw screen coordinates of the event.
     */
    public static boolean isTouchInsideView(MotionEvent ev, View view) {
        if (view == null || ev == null) return false;
        if (ev.getAction() != MotionEvent.ACTION_DOWN) return true;
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        Rect rect = new Rect();
        view.getLocationOnScreen(location);
        view.getDrawingRect(rect);
        rect.offsetTo(location[0], location[1]);
        if (rect.contains((int) x, (int) y)) return true;
        return false;
    }

    /**
     * An empty name gives a prefix string resource followed by the numeric id. Otherwise the
     * trimmed name is passed through TextFilter.
     */
    public static String formatPhoneDisplay(String name, int id) {
        if (StringUtils.isEmpty(name)) {
            return AppContext.getString(R.string.iq) + String.valueOf(id);
        }
        return TextFilter.filter(name.trim());
    }

    /**
     * "id" is added only when non-empty, and "ev" is always added. A "pass-through" object is
     * attached only while a live room is current. It carries the room token, the card token or "",
     * and fan 1 when the creator's id is positive and that id is in the following list, else 0. A
     * JSONException is printed and the partially filled object is still returned.
     */
    public static JSONObject buildEventJson(String id, String event) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                object.put("id", id);
            }
            object.put("ev", event);
            if (RoomManager.ins().currentLive != null) {
                JSONObject passThrough = new JSONObject();
                passThrough.put("token", RoomManager.ins().currentLive.token);
                passThrough.put("card_token", !TextUtils.isEmpty(CardTokenHolder.getInstance().token) ? CardTokenHolder.getInstance().token : "");
                UserModel creator = RoomManager.ins().currentLive.creator;
                if (creator != null && RoomManager.ins().currentLive.creator.id > 0) {
                    passThrough.put("fan",
                            FollowingManager.getInstance().existsById(RoomManager.ins().currentLive.creator.id).booleanValue() ? 1 : 0);
                } else {
                    passThrough.put("fan", 0);
                }
                object.put("pass-through", passThrough);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
