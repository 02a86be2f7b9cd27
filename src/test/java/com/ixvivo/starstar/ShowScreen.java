/*
 * Drives the app in Robolectric from one start intent through the screens it goes on to start,
 * then reports the screen left showing. startIntent builds the first intent from system
 * properties. show() builds each activity with classOf and follows getNextStartedActivity until
 * nothing new is started. It then reads from the showing dialog's window if there is one,
 * otherwise from the activity's. collectTexts and writePng walk that same root view: the first
 * gathers visible text in tree order, the second draws the view onto a white bitmap and saves it.
 */
package com.ixvivo.starstar;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: opens the launcher activity (or -Dshow.activity with -Dshow.data and
 * -Dshow.extras) as Android would, follows the screens it starts, and prints what shows; writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    /** Before the application starts: the app reads the stand-in's address when it sets up its hosts. */
    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = startIntent(app);
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // At most five hops, so screens that keep starting one another stop here instead of
        // looping; the last activity built is the one reported, even if it started yet another.
        for (int hop = 0; hop < 5; hop++) {
            // Runs what is already queued on the main looper, so starts posted from onCreate or
            // onResume are recorded before asking for the next one.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        // One last idle so work posted during the final activity's setup runs before its views are
        // read.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity);
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        // The latest dialog may be left over from an earlier hop, so it replaces the activity's
        // view only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            root = dialog.getWindow().getDecorView();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("texts: " + texts);
        // The show.out property picks the file; without it the PNG goes to target/screen.png,
        // relative to the working directory.
        File png = new File(System.getProperty("show.out", "target/screen.png"));
        writePng(root, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static Intent startIntent(Application app) {
        // An empty or unset property means the manifest's launcher activity is used.
        String name = System.getProperty("show.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        } else {
            // The named class is opened with ACTION_VIEW, the way a link would open it.
            intent = new Intent(Intent.ACTION_VIEW).setClassName(app, name);
        }
        String data = System.getProperty("show.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // show.extras reads like "a=1;b=2". Each pair is split at its first '=', so a value may
        // contain '='. Pairs with no '=' or an empty key (eq of 0 or below) are skipped, including
        // the single empty string from an unset property. Every extra is put as a String.
        for (String pair : System.getProperty("show.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. The cast is unchecked, so a class that is
        // not an Activity is not rejected here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so children of a hidden
        // parent are never read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their text is gathered too, depth
        // first in child order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Before layout the root measures 0, so the size falls back to 1080 by 1920.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so areas the view leaves transparent come out white.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // getAbsoluteFile gives even a bare file name a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
