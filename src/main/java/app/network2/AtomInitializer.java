/*
 * Wires the Atom stats module into the app lifecycle. On create it initialises AtomManager and
 * then pushes the full stats set. On foreground (logged-in users only), login and logout it
 * refreshes just the user fields.
 */
package app.network2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.pelvonia.amino.network.atom.AtomManager;

import app.ui.common.BaseModule;
import app.login.UserSessionManager;

public class AtomInitializer extends BaseModule {
    @Override
    public void onAttach(@NonNull Application application) {
        super.onAttach(application);
    }

    @Override
    public void onCreate(@NonNull Application application) {
        super.onCreate(application);
        // Init comes before uploadStats, which reads and edits this same AtomManager instance.
        AtomManager.getInstance().init(application.getBaseContext());
        AtomStats.getInstance().uploadStats();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            AtomStats.getInstance().refreshStats();
        }
    }

    @Override
    public void onLogin() {
        super.onLogin();
        AtomStats.getInstance().refreshStats();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        AtomStats.getInstance().refreshStats();
    }
}
