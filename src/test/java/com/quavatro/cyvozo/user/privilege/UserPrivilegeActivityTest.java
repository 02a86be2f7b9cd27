/*
 * Opens UserPrivilegeActivity with an empty list of worn badges under "data" for user 1601. It
 * waits until the UserVerifyChoiceView holds two items. Since no badges are passed in, both items
 * must come from StandInServer's answer.
 */
package com.quavatro.cyvozo.user.privilege;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.widget.UserVerifyChoiceView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The badge page, opened as DMGT.openUserPrivilege opens it with the badges the user wears. */
@RunWith(RobolectricTestRunner.class)
public class UserPrivilegeActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void theBadgeGroupsComeFromTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1601);
        // An empty ArrayList keeps the extra present but empty. putExtra accepts it as a
        // Serializable.
        Intent intent = new Intent(app, UserPrivilegeActivity.class).putExtra("data", new ArrayList<UserModel.VerifyInfo>());
        UserPrivilegeActivity page = Robolectric.buildActivity(UserPrivilegeActivity.class, intent).setup().get();
        UserVerifyChoiceView choice = page.findViewById(R.id.user_verify_choice_view);
        // the group title and its one badge
        assertTrue(StartedApp.waitFor(() -> choice.items.size() == 2));
    }
}
