package com.ixvivo.starstar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import org.robolectric.Robolectric;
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
        assertTrue(waitFor(() -> UserSessionManager.getInstance().getCurrentUserModel() != null));
    }

    /** The voice room's link service, bound as the host binds it (Robolectric binds only what it is given), the mic allowed. */
    public static AudioLinkService boundLinkService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent linkIntent = new Intent(app, AudioLinkService.class);
        AudioLinkService service = Robolectric.buildService(AudioLinkService.class, linkIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLinkService.class), service.onBind(linkIntent));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return service;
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

    /** The list's row at the position, made and bound as the list would lay it out. */
    public static RecyclerView.ViewHolder boundRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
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
