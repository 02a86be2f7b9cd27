/*
 * Builds and posts push notifications, either with the plain system layout or with custom
 * RemoteViews layouts. The custom layout pair is picked from a device code that getRomType derives
 * from build properties, model and brand strings. Their text color is chosen by sampling a default
 * notification's text color and comparing it with black. Every display path from showPush and
 * showAdaptive ends in show, which posts through the app's NotificationManager and then reports
 * the display.
 */
package app.push.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import com.pelvonia.amino.util.SmallIconCompat;
import push.PushTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

public class NotificationHelper {
    /**
     * Resolved once when the class first loads, so AppContext must already hold a context by then.
     */
    public static final String channelId = AppContext.getContext().getResources().getString(R.string.of);

    /**
     * The bitmap may be null; the custom layouts then hide their image view.
     */
    public static void showPush(Context context, PushModel model, int notificationId, PendingIntent clickIntent, Bitmap bitmap) {
        NotificationHelper.showCustomNotification(context, model, notificationId, clickIntent, bitmap);
    }

    // Breadth-first walk over the view tree; returns the last non-white text color found
    public static int findTextColor(ViewGroup viewGroup){
        // A missing tree yields 0, the same value returned when no qualifying TextView is found.
        if (viewGroup == null){
            return 0;
        }

        int textColor = 0;

        // Used as a FIFO queue: child groups are appended at the tail while the head is scanned.
        List<ViewGroup> groupList = new LinkedList<>();

        groupList.add(viewGroup);

        while(groupList.size() > 0) {
            ViewGroup v = groupList.get(0);
            for (int i = 0; i < v.getChildCount(); i++) {
                View view = v.getChildAt(i);
                if (view instanceof ViewGroup) {
                    groupList.add((ViewGroup) v.getChildAt(i));
                }
                else if (view instanceof TextView) {
                    int color = ((TextView) view).getCurrentTextColor();
                    // Later matches overwrite earlier ones: if the root holds a black title and a
                    // nested group holds a grey label, the deeper grey wins.
                    if (color != Color.WHITE) {
                        textColor = color;
                    }
                }
            }

            // remove(Object) drops the first occurrence, which is the head just scanned; the loop
            // ends once every nested group has been visited.
            groupList.remove(v);
        }

        return textColor;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyWithChannel(Context context, int notificationId, PendingIntent clickIntent, String title) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, "\u540e\u53f0\u542f\u52a8", NotificationManager.IMPORTANCE_HIGH);
            // The manager comes from the application context, while the builder uses the caller's
            // context.
            NotificationManager notificationManager = (NotificationManager) AppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(context, channelId)
                    .setTicker(title)
                    .setContentTitle(channelId)
                    .setContentText(title)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.h0)
                    .setContentIntent(clickIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(notificationId, notification);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call re-reads build properties through getRomType. Code 4 picks 0, which the check
     * below turns into R.layout.jr; codes 5 and 18 share R.layout.jt.
     */
    public static int getCompactLayoutId() {
        int id;

        switch (getRomType()) {
            case 0:id = R.layout.jr;break;
            case 1:id = R.layout.jr;break;
            case 2:id = R.layout.jn;break;
            case 3:id = R.layout.jp;break;
            case 4:id = 0;break;
            case 5:
            case 18:id = R.layout.jt;break;
            case 6:id = R.layout.jv;break;
            case 7:id = R.layout.jr;break;
            case 8:id = R.layout.jr;break;
            case 9:id = R.layout.jr;break; //same as default
            case 10:id = R.layout.jr;break;
            case 11:id = R.layout.jd;break;
            case 12:id = R.layout.jr;break; //same as default
            case 13:id = R.layout.jr;break; //same as default
            case 14:id = R.layout.jj;break;
            case 15:id = R.layout.jh;break;
            case 16:id = R.layout.jf;break;
            case 17:id = R.layout.jl;break;
            case 255:id = R.layout.jr;break;
            default:id = R.layout.jr;break;
        }

        if (id != 0) {
            return id;
        }
        else {
            return R.layout.jr;
        }
    }

    /**
     * Builds an empty compat notification, inflates its content view layout and reads the standard
     * title's color.
     */
    public static int getNotificationTextColor(Context context) {
        ViewGroup localView = null;
        try{
            Notification notification = new NotificationCompat.Builder(context).build();
            localView = (ViewGroup) LayoutInflater.from(context).inflate(notification.contentView.getLayoutId(), null, false);
            if (localView.findViewById(android.R.id.title) != null) {
                return ((TextView) localView.findViewById(android.R.id.title)).getCurrentTextColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when there is no title or when building or inflating threw; in the latter case
        // localView may still be null and the result is 0.
        return findTextColor(localView);
    }

    /**
     * Checks run in order: build.prop keys, a reflective method probe, substrings of Build.MODEL,
     * then of Build.BRAND. The first match returns, and 255 is returned when nothing matches.
     */
    public static int getRomType() {
        Properties prop = new Properties();
        try {
            // Reads the system partition's build properties; if the file is missing or unreadable,
            // prop stays empty and only the later checks can match.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            if (file.exists()) {
                InputStream input = null;
                try {
                    input = new FileInputStream(file);
                    prop.load(input);
                    input.close();
                } catch (Exception e) {
                    e.toString();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e2) {
                            e2.toString();
                        }
                    }
                }
            }
        } catch (Exception e3) {
            e3.toString();
        }
        if (prop.containsKey("ro.build.version.emui")
                || prop.containsKey("ro.build.hw_emui_api_level")
                || prop.containsKey("ro.confg.hw_systemversion")) {
            // EMUI: use the API level, falling back to the version name
            try {
                // parseInt throws when the property is absent or not numeric, which sends control
                // to the version-name fallback. Level 11 and up gives 14, 9 or 10 gives 15,
                // anything lower gives 16.
                int apiLevel = Integer.parseInt(prop.getProperty("ro.build.hw_emui_api_level"));
                if (apiLevel >= 11) {
                    return 14;
                }
                if (apiLevel >= 9) {
                    return 15;
                }
                return 16;
            } catch (Throwable e) {
                IKLog.e(e, "");
                try {
                    // Takes the second underscore-separated field and truncates it, so a value
                    // like "x_4.1" gives 4 and code 15. A version outside 3 to 5, or a parse
                    // error, does not return and falls through to the probes below.
                    int version = (int) Double.parseDouble(prop.getProperty("ro.build.version.emui").split("_")[1]);
                    if (version == 3) {
                        return 16;
                    }
                    if (version == 4) {
                        return 15;
                    }
                    if (version == 5) {
                        return 14;
                    }
                } catch (Throwable e1) {
                    IKLog.e(e1, "");
                }
            }
        } else if (prop.getProperty("ro.miui.ui.version.code", null) != null
                || prop.getProperty("ro.miui.ui.version.name", null) != null
                || prop.getProperty("ro.miui.internal.storage", null) != null) {
            // Any of these three keys gives code 3 without running the later probes.
            return 3;
        }
        try {
            // getMethod throws NoSuchMethodException rather than returning null, so reaching this
            // return means the method exists.
            if (Build.class.getMethod("hasSmartBar", new Class[0]) != null) {
                return 2;
            }
        } catch (Exception e4) {
            // Flag 2 is Pattern.CASE_INSENSITIVE, so the display string may contain the marker in
            // any case.
            if (Build.FINGERPRINT.contains("Flyme") || Pattern.compile("Flyme", 2).matcher(Build.DISPLAY).find()) {
                return 2;
            }
            e4.toString();
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Compared against the lower-cased model, first hit wins: a model "SM-X100" becomes
            // "sm-x100" and gives 4. The "le " check needs a trailing space.
            if (model.toLowerCase().contains("gt-") || model.toLowerCase().contains("sm-")) {
                return 4;
            }
            if (model.toLowerCase().contains("oppo")) {
                return 5;
            }
            if (model.toLowerCase().contains("vivo")) {
                return 6;
            }
            if (model.toLowerCase().contains("zte")) {
                return 7;
            }
            if (model.toLowerCase().contains("lenovo")) {
                return 8;
            }
            if (model.toLowerCase().contains("htc")) {
                return 9;
            }
            if (model.toLowerCase().contains("coolpad")) {
                return 11;
            }
            if (model.toLowerCase().contains("gionee")) {
                return 13;
            }
            if (model.toLowerCase().contains("motorola")) {
                return 12;
            }
            if (model.toLowerCase().contains("meizu")) {
                return 2;
            }
            if (model.toLowerCase().contains("le ")) {
                return 17;
            }
            if (model.toLowerCase().contains("nubia")) {
                return 18;
            }
        }
        // Reached only when no model substring matched; besides repeating most model checks, it
        // adds codes 1 and 3.
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            if (brand.toLowerCase().contains("samsung")) {
                return 4;
            }
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                return 3;
            }
            if (brand.toLowerCase().contains("huawei")) {
                return 1;
            }
            if (brand.toLowerCase().contains("oppo")) {
                return 5;
            }
            if (brand.toLowerCase().contains("vivo")) {
                return 6;
            }
            if (brand.toLowerCase().contains("zte")) {
                return 7;
            }
            if (brand.toLowerCase().contains("lenovo")) {
                return 8;
            }
            if (brand.toLowerCase().contains("htc")) {
                return 9;
            }
            if (brand.toLowerCase().contains("coolpad")) {
                return 11;
            }
            if (brand.toLowerCase().contains("gionee")) {
                return 13;
            }
            if (brand.toLowerCase().contains("motorola")) {
                return 12;
            }
            if (brand.toLowerCase().contains("meizu")) {
                return 2;
            }
            if (brand.toLowerCase().contains("leeco")) {
                return 17;
            }
            if (brand.toLowerCase().contains("nubia")) {
                return 18;
            }
        }
        return 255;
    }

    /**
     * Mirrors the compact table code for code, with the same zero fallback: where
     * getCompactLayoutId gives R.layout.jr this gives R.layout.js, and so on.
     */
    public static int getExpandedLayoutId() {

        final int id;
        switch (getRomType()) {
            case 0:id = R.layout.js;break;
            case 1:id = R.layout.js;break;
            case 2:id = R.layout.jo;break;
            case 3:id = R.layout.jq;break;
            case 4:id = 0;break;
            case 5:
            case 18:id = R.layout.ju;break;
            case 6:id = R.layout.jw;break;
            case 7:id = R.layout.js;break;
            case 8:id = R.layout.js;break;
            case 9:id = R.layout.js;break; //same as default
            case 10:id = R.layout.js;break;
            case 11:id = R.layout.je;break;
            case 12:id = R.layout.js;break; //same as default
            case 13:id = R.layout.js;break; //same as default
            case 14:id = R.layout.jk;break;
            case 15:id = R.layout.ji;break;
            case 16:id = R.layout.jg;break;
            case 17:id = R.layout.jm;break;
            case 255:id = R.layout.js;break;
            default:id = R.layout.js;break;
        }

        if (id != 0) {
            return id;
        }
        else {
            return R.layout.js;
        }
    }

    /**
     * White text is about 441.7 from black, so it counts as dark; a sample of 0 gets opaque alpha
     * in isColorSimilar, becomes black and counts as light.
     */
    public static boolean isDarkBackground(Context context) {
        return isColorSimilar(Color.BLACK, getNotificationTextColor(context)) ? false : true;
    }

    // Colors count as similar when their RGB distance is below 180
    public static boolean isColorSimilar(int color1, int color2) {
        // -16777216 is 0xFF000000; OR-ing forces full alpha, and only the RGB channels enter the
        // distance.
        color1 = color1 | -16777216;
        color2 = color2 | -16777216;
        int redDiff = Color.red(color1) - Color.red(color2);
        int greenDiff = Color.green(color1) - Color.green(color2);
        int blueDiff = Color.blue(color1) - Color.blue(color2);
        // Example: black against #AAAAAA differs by 170 per channel, distance about 294.4, not
        // similar; against #555555 by 85, about 147.2, similar.
        if (Math.sqrt(((redDiff * redDiff) + (greenDiff * greenDiff)) + (blueDiff * blueDiff)) < 180.0d) {
            return true;
        }
        return false;
    }

    /**
     * 使用系统布局
     * @param context 上下文
     * @param model push 消息实体
     * @param notificationId 通知 ID
     * @param pendingIntent intent
     */
    public static void showSimpleNotification(Context context, PushModel model, int notificationId, PendingIntent pendingIntent) {
        // Ticker and body text both come from model.abs; if anything throws, it is printed and
        // nothing is posted.
        try {
            NotificationCompat.Builder builder =
                    InkeNotificationManager.createDefaultBuilder().setSmallIcon(SmallIconCompat.getSmallIcon()).setTicker(model.abs).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                    .setContentTitle(channelId)
                    .setContentText(model.abs);
            Notification n = builder.build();
            // This assignment replaces every flag build() set.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            // Replaces any defaults the builder set, leaving only the default sound.
            n.defaults = Notification.DEFAULT_SOUND;
            show(notificationId, n, model);
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showAdaptive(Context context, PushModel model, int notificationId, PendingIntent clickIntent) {
        // Above API 25 the system layout is used directly; older versions run NotificationTask on
        // the Computation executor, which first calls AppInitializer.waitInit and may fetch an
        // image.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            showSimpleNotification(context, model, notificationId, clickIntent);
        }
        else {
            RxExecutors.Computation.execute(new NotificationTask(model, context, notificationId, clickIntent));
        }
    }

    /**
     * 自定义通知时图片加载后回调展示通知
     * @param context 上下文
     * @param model push 消息实体
     * @param id 通知 ID
     * @param pendingIntent intent
     * @param bitmap 网络图片
     */
    public static void showCustomNotification(Context context, PushModel model, int id, PendingIntent pendingIntent, Bitmap bitmap) {
        int layoutId;
        // Exceptions while building the views are not caught here and reach the caller.
        NotificationCompat.Builder builder = InkeNotificationManager.createDefaultBuilder();
        int compactLayoutId = getCompactLayoutId();

        // Devices with codes 5 and 18 map to R.layout.jt and get the system-layout notification
        // instead of custom views.
        if (compactLayoutId == R.layout.jt) {
            showSimpleNotification(context, model, id, pendingIntent);
            return;
        }
        else {
            layoutId = getExpandedLayoutId();
        }

        RemoteViews smallRemoteView = new RemoteViews(context.getPackageName(), compactLayoutId);
        RemoteViews bigRemoteView = new RemoteViews(context.getPackageName(), layoutId);
        // Formatted once in the default locale and time zone, and shared by both views.
        String str = new SimpleDateFormat("HH:mm").format(new Date());
        smallRemoteView.setTextViewText(androidx.media.R.id.time, str);
        smallRemoteView.setTextViewText(androidx.media.R.id.title, model.title);
        // An empty or null subtitle hides the field in the compact view rather than showing blank
        // text.
        if (TextUtils.isEmpty(model.subtitle)) {
            smallRemoteView.setViewVisibility(R.id.subtitle, View.GONE);
        }
        else {
            smallRemoteView.setTextViewText(R.id.subtitle, model.subtitle);
        }

        smallRemoteView.setTextViewText(R.id.message, model.abs);
        // Without a bitmap the image view is hidden, so no empty image slot remains.
        if (bitmap != null) {
            smallRemoteView.setImageViewBitmap(R.id.avator, bitmap);
        }
        else {
            smallRemoteView.setViewVisibility(R.id.avator, View.GONE);
        }
        bigRemoteView.setTextViewText(androidx.media.R.id.time, str);
        bigRemoteView.setTextViewText(androidx.media.R.id.title, model.title);
        bigRemoteView.setTextViewText(R.id.message, model.abs);
        if (bitmap != null) {
            bigRemoteView.setImageViewBitmap(R.id.avator, bitmap);
        }
        else {
            bigRemoteView.setViewVisibility(R.id.avator, View.GONE);
        }

        // Only these compact layouts get explicit colors; the others keep their layout files'
        // colors.
        if (compactLayoutId == R.layout.jr
                || compactLayoutId == R.layout.jt
                || compactLayoutId == R.layout.jv
                || compactLayoutId == R.layout.jl
                || compactLayoutId == R.layout.jp) {
            // Inflates a sample notification on each call; dark gives white titles with #CCCCCC
            // message text, light gives black titles with #AAAAAA.
            if (isDarkBackground(context)) {
                int textColor = Color.parseColor("#FFFFFF");
                int textColor2 = Color.parseColor("#CCCCCC");
                smallRemoteView.setTextColor(androidx.media.R.id.time, textColor);
                smallRemoteView.setTextColor(androidx.media.R.id.title, textColor);
                smallRemoteView.setTextColor(R.id.subtitle, textColor);
                smallRemoteView.setTextColor(R.id.label, textColor);
                smallRemoteView.setTextColor(R.id.message, textColor2);
                bigRemoteView.setTextColor(androidx.media.R.id.time, textColor);
                bigRemoteView.setTextColor(androidx.media.R.id.title, textColor);
                bigRemoteView.setTextColor(R.id.label, textColor);
                bigRemoteView.setTextColor(R.id.message, textColor2);
            }
            else {
                int textColor = Color.parseColor("#000000");
                int textColor2 = Color.parseColor("#AAAAAA");
                smallRemoteView.setTextColor(androidx.media.R.id.time, textColor);
                smallRemoteView.setTextColor(androidx.media.R.id.title, textColor);
                smallRemoteView.setTextColor(R.id.subtitle, textColor);
                smallRemoteView.setTextColor(R.id.label, textColor);
                smallRemoteView.setTextColor(R.id.message, textColor2);
                bigRemoteView.setTextColor(androidx.media.R.id.time, textColor);
                bigRemoteView.setTextColor(androidx.media.R.id.title, textColor);
                bigRemoteView.setTextColor(R.id.label, textColor);
                bigRemoteView.setTextColor(R.id.message, textColor2);
            }

        }
        // This layout also shows the launcher icon, decoded separately for each view.
        if (compactLayoutId == R.layout.jp) {
            smallRemoteView.setImageViewBitmap(R.id.push_app_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            bigRemoteView.setImageViewBitmap(R.id.push_app_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }

        // No title or text is set on the builder; the content views assigned below supply them.
        builder.setTicker(model.abs)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(SmallIconCompat.getSmallIcon());
        Notification notification = builder.build();
        // bigContentView exists from API 16; older versions show only the compact view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = bigRemoteView;
        }
        // Assigned after build() so these views override whatever content view the builder
        // produced.
        notification.contentView = smallRemoteView;
        // Auto-cancel here comes from the builder, not from flags.
        notification.defaults = Notification.DEFAULT_SOUND;
        show(id, notification, model);
    }

    public static void show(int taskid, Notification notification, PushModel push) {
        try {
            // Reporting runs only after notify returns normally; an id already showing is
            // replaced, and any exception is printed and dropped.
            AppContext.getNotificationManager().notify(taskid, notification);
            PushTracker.trackPushShow(push);  // 上报 show
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
