package com.pelvonia.amino.mine.activity;

import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.ME;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.text;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The profile editor: the name row opens EditInfoActivity, whose result is saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditMyDataActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aChangedNicknameIsSavedAndShowsAgain() {
        ProfileEndpoints server = PersonalInfoActivityTest.logIn();
        Activity editor = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        waitFor(() -> ("用户" + ME).equals(text(editor, R.id.tv_name)));

        PersonalInfoActivityTest.click(editor.findViewById(R.id.rl_name));
        // Robolectric only records startActivityForResult; nothing runs until the test builds the
        // target below.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<EditInfoActivity> name = Robolectric.buildActivity(EditInfoActivity.class, asked.intent).setup();
        ((EditText) name.get().findViewById(R.id.edit_text)).setText("新昵称");
        PersonalInfoActivityTest.click(name.get().findViewById(R.id.btn_page_right));
        Intent result = shadowOf(name.get()).getResultIntent();
        // Passing the same request intent back lets the editor match the result to its request.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(name.get()).getResultCode(), result);

        // The new name must reach the server first, then the local user, and finally the row,
        // which is read without waiting.
        waitFor(() -> "新昵称".equals(server.profile(ME).optString("nickname")));
        waitFor(() -> "新昵称".equals(UserManager.ins().getUserName()));
        assertEquals("新昵称", text(editor, R.id.tv_name));
    }

    @Test
    public void aLongNameEndingInAnEmojiOpensCutToTheLimit() {
        PersonalInfoActivityTest.logIn();
        // 14 letters and an emoji: the 15-character cap cannot split the emoji, so 14 remain
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class)
                .putExtra("editType", EditInfoActivity.EDIT_NAME).putExtra("content", "abcdefghijklmn\uD83D\uDE00");
        EditInfoActivity name = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();

        EditText field = name.findViewById(R.id.edit_text);
        // The cut text is 14 characters long and the cursor sits at its end.
        assertEquals("abcdefghijklmn", field.getText().toString());
        assertEquals(14, field.getSelectionEnd());
    }
}
