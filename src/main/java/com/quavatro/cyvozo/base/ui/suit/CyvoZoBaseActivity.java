/*
 * Base activity that pushes each lifecycle callback into its own LifecycleRegistry, tints the
 * status bar from class annotations on API 23 and up, and pads the first content child by the
 * status bar height after any setContentView. Activity results, new intents and permission results
 * go on to one process-wide CyvoZoActivityHandler set through the static setter. Key-up events go
 * to an optional per-activity delegate. A local ACTION_EXIT_APP broadcast finishes each instance
 * between its onCreate and onDestroy. The CyvoZoBaseView in currentView, when a subclass sets one,
 * gets onResume, onPause and onDestroy from the matching activity callbacks.
 */
package com.quavatro.cyvozo.base.ui.suit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.statusbar.FitBatterySelf;
import com.quavatro.cyvozo.base.ui.statusbar.FitStatusBarColor;
import app.live.shared.widget.ui.StatusBarUtils;

public class CyvoZoBaseActivity extends FragmentActivity implements LifecycleOwner {
    public static final String TAG = "BaseActivity";
    /**
     * Action matched by AppExitBroadCastReceiver; sending it through LocalBroadcastManager in this
     * process finishes every activity of this class that is registered at that moment.
     */
    public static final String ACTION_EXIT_APP = "com.quavatro.cyvozo.exit";
    /**
     * True from onResume until onPause, so it tells whether the activity is in the foreground.
     */
    public boolean mActiveFlag = false;
    public static final String ENTER_SOURCE_FROM = "source_from";

    /**
     * Shared by all instances and volatile, so a handler set on one thread is seen by the
     * callbacks on the main thread. While it is null, results, new intents and permission results
     * reach only the superclass.
     */
    private static volatile CyvoZoActivityHandler mInnerActivityHandler;

    /**
     * Only stored and returned here; nothing in this class uses the path itself.
     */
    private String mCapturePath;

    /**
     * Set in onCreate only when this class tints the status bar; fitBattery() checks it, so
     * setContentView pads content only in that case.
     */
    private boolean fitBattery = false;
    /**
     * Each lifecycle event is pushed into the registry right after the matching super call, so
     * observers see the same order as the activity. Made on the first getLifecycle(), which the
     * superclass constructor already calls.
     */
    private LifecycleRegistry mLifecycleRegistry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // Classes annotated with FitBatterySelf skip both the tinting below and the later padding,
        // and must handle the status bar themselves.
        boolean useSelf = getClass().isAnnotationPresent(FitBatterySelf.class);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so the whole block is
        // limited to that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !useSelf) {
            fitBattery = true;
            // By default the bar is white with dark icons; a FitStatusBarColor annotation on the
            // subclass replaces both the color and the flag.
            int statusBarColor = Color.WHITE;
            int viewSysUI = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            FitStatusBarColor fitStatusBarColor = getClass().getAnnotation(FitStatusBarColor.class);
            if (fitStatusBarColor != null) {
                statusBarColor = fitStatusBarColor.StatusColor();
                viewSysUI = fitStatusBarColor.SystemUiFlagType();
            }

            Window window = getWindow();
            // Android 6.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // clear old flags
            // The second setSystemUiVisibility call below replaces this whole flag set. For the
            // default case the final flags are LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN.
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect once the window draws the system bar backgrounds
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(statusBarColor);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why
            // fitBattery() later pushes the first content child down by the bar height.
            window.getDecorView()
                    .setSystemUiVisibility(viewSysUI | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Paired with the unregister in onDestroy, so the receiver is live for exactly the created
        // lifetime of this instance.
        registerAppExitReceiver();
    }

    @Override
    public void setContentView(@LayoutRes int res) {
        // Calling super first means android.R.id.content already holds the new layout when
        // fitBattery() looks for its first child; the other two overloads follow the same order.
        super.setContentView(res);
        fitBattery();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        fitBattery();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        fitBattery();
    }

    /**
     * Pads the first child of the content frame by the status bar height and marks it
     * fitsSystemWindows. It does nothing when onCreate did not tint the bar, when the content view
     * is not a ViewGroup, or when the frame has no children.
     */
    private void fitBattery() {
        if (!fitBattery) {
            return;
        }
        View view = findViewById(android.R.id.content);
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Only child 0 is adjusted; any further children are left as they are.
        if (viewGroup.getChildCount() > 0) {
            view = viewGroup.getChildAt(0);
            setImmerseHeight(view);
            view.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Once creation is done, the window background becomes color 0 (fully transparent), so
        // only the layout's own backgrounds show.
        super.onPostCreate(savedInstanceState);

        // set transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
    }

    /**
     * @see Lifecycle.Event#ON_START
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * @see Lifecycle.Event#ON_RESUME
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Set after observers see ON_RESUME, and cleared in onPause after they see ON_PAUSE.
        mActiveFlag = true;

        // The view is told after the registry, so lifecycle observers always see the event before
        // currentView does.
        if (null != currentView) {
            currentView.onResume();
        }
    }

    /**
     * @see Lifecycle.Event#ON_PAUSE
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        this.mActiveFlag = false;

        if (null != currentView) {
            currentView.onPause();
        }
    }

    /**
     * @see Lifecycle.Event#ON_STOP
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        // Must run before the instance is gone, or the application-scoped LocalBroadcastManager
        // would keep referencing this activity.
        unregisterAppExitReceiver();

        if (null != currentView) {
            currentView.onDestroy();
        }

        if (null != mHandler) {
            // A null token matches every pending callback and message, so nothing posted to
            // mHandler runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

		/* fix leak bug */
        InKeLeakUtil.fixInputMethod(this);
        InKeLeakUtil.fixHuaWeiFastgrabConfigReaderLeak( this );
        InKeLeakUtil.fixHuaWeiGestureBoostManagerLeak( this );
    }

    @Override
    public Lifecycle getLifecycle() {
        // The null check also makes every later call return the same registry that the lifecycle
        // callbacks above drive.
        if (mLifecycleRegistry == null) {
            mLifecycleRegistry = new LifecycleRegistry(this);
        }
        return mLifecycleRegistry;
    }

    /**
     * capture image file path.
     */
    public void setImageCapturePath(String path) {
        mCapturePath = path;
    }

    public String getImageCapturePath() {
        return mCapturePath;
    }

    /**
     * Bound to the looper of the thread that builds the activity, normally the main thread;
     * onDestroy clears its queue.
     */
    protected Handler mHandler = new Handler();

    /**
     * Set by subclasses; while non-null it receives onResume, onPause and onDestroy from this
     * activity.
     */
    protected CyvoZoBaseView currentView = null;

    public CyvoZoBaseView getCurrentView() {
        return currentView;
    }

    /**
     * Pads the top of the given view by the status bar height.
     */
    protected void setImmerseHeight(View immerse) {
        // 如果是MP1503 则不调整view的高度
        if ("MP1503".equals(android.os.Build.MODEL)) {
            // Devices whose Build.MODEL equals "MP1503" keep their padding unchanged.
            return;
        }
        // KITKAT 敞开式UI(开头,如开启状态栏，导航栏)UI设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setPadding replaces all four sides: left, right and bottom become 0 and top becomes
            // the status bar height.
            immerse.setPadding(0, StatusBarUtils.getStatusBarHeight(CyvoZoBaseActivity.this), 0, 0);
        }
    }

    /**
     * Makes the status bar translucent so content draws under it, with the same model exception.
     * onCreate clears this flag on API 23+, so calling this afterwards sets it again.
     */
    protected void setImmerseLayout() {
        // 如果是MP1503 则不调整窗口的高度
        if ("MP1503".equals(android.os.Build.MODEL)) {
            return;
        }
        Window window = getWindow();
        // 敞开式UI(开头,如开启状态栏，导航栏)UI设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 保持屏幕唤醒
     */
    public void keepScreenOn() {
        // The flag stays on the window until someone clears it; nothing in this class does.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * show soft input
     *
     * @param editext
     */
    public boolean showSoftInput(Context context, EditText editext) {
        // The field is made focusable and focused first so the input method has a focused target.
        // The result of showSoftInput is returned, and false is returned if any step throws, for
        // example with a null editext.
        try {
            editext.setFocusable(true);
            editext.setFocusableInTouchMode(true);
            editext.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.showSoftInput(editext, InputMethodManager.SHOW_FORCED);
            return isOpen;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The focused view is needed only for its window token; with no focused view nothing
            // is hidden.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so fragments get their results first; the shared handler then sees
        // every result, whatever the request code.
        CyvoZoActivityHandler handler = CyvoZoBaseActivity.getActivityHandler();
        if (null != handler) {
            handler.onActivityResult(this, requestCode, resultCode, data);
        }

    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        // VdsAgent is told about the intent before super and the shared handler run.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        CyvoZoActivityHandler handler = CyvoZoBaseActivity.getActivityHandler();
        if (null != handler) {
            handler.onNewIntent(this, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        CyvoZoActivityHandler handler = CyvoZoBaseActivity.getActivityHandler();
        if (handler != null) {
            // Runs after super has dispatched the result to fragments.
            handler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    public static CyvoZoActivityHandler getActivityHandler() {
        return mInnerActivityHandler;
    }

    public static void setActivityHandler(CyvoZoActivityHandler activityHandler) {
        mInnerActivityHandler = activityHandler;
    }

    /**
     * One implementation serves all instances; the activity passed first tells the handler which
     * screen the callback came from.
     */
    public interface CyvoZoActivityHandler {
        void onActivityResult(CyvoZoBaseActivity activity, int requestCode, int resultCode, Intent data);

        void onNewIntent(CyvoZoBaseActivity activity, Intent intent);

        void onRequestPermissionsResult(CyvoZoBaseActivity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Field initializers run before onCreate, so the receiver already exists when
     * registerAppExitReceiver uses it.
     */
    private AppExitBroadCastReceiver mExitReceiver = new AppExitBroadCastReceiver();

    private void registerAppExitReceiver() {
        // The application context gets the process-wide manager instance, and the same instance is
        // used again to unregister.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mExitReceiver, new IntentFilter(ACTION_EXIT_APP));
    }

    private void unregisterAppExitReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mExitReceiver);
    }

    private final class AppExitBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // The action is checked again even though the IntentFilter already restricts delivery
            // to it.
            if (ACTION_EXIT_APP.equals(action)) {
                finish();
            }
        }
    }

    /**
     * When null, every key-up event goes straight to the superclass.
     */
    private KeyUpDelegate mKeyUpDelegate;

    public void setKeyUpDelegate( KeyUpDelegate keyUpDelegate ) {
        this.mKeyUpDelegate = keyUpDelegate;
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
        // A delegate returning true consumes the event; returning false lets the default handling,
        // such as back, run.
        if (mKeyUpDelegate != null && mKeyUpDelegate.onKeyUp( keyCode, event )) {
            return true;
        }
        return super.onKeyUp( keyCode, event );
    }

    public interface KeyUpDelegate {
        boolean onKeyUp( int keyCode, KeyEvent keyEvent );
    }

}
