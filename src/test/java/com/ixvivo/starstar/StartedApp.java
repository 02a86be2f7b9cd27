package com.ixvivo.starstar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.login.UserSessionManager;

/** The app as the start leaves it for the tests: privacy agreed and components ready, a user logged in. */
public final class StartedApp {

    private StartedApp() {
    }

    /** As SplashActivity's agree button leaves it. */
    public static void agreed() {
        PreferenceStore.ofBoolean("SafetyProtocol", false).set(true);
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
    }

    /** As the login screen leaves it: the tokens, the user, the components told, and the other version's session with its user fetched. */
    public static void loggedIn(int uid) {
        agreed();
        StandInServer.start();
        TokenManager.getInstance().saveToken("at" + uid, "rt" + uid);
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":" + uid + ",\"nickname\":\"me\"}", UserInfoModel.class));
        ComponentCenter.onLogin();
        waitFor(() -> UserSessionManager.getInstance().getCurrentUserModel() != null);
    }

    /** Runs the main looper until done holds, for up to 15 s (a loaded machine is slow); answers whether it holds. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return done.getAsBoolean();
    }

    /** The first view of the given type in v's tree (v included), or null. */
    public static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a shown TextView in v's tree holds exactly text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
