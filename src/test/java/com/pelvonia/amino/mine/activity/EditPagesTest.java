package com.pelvonia.amino.mine.activity;

import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.ME;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.click;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.waitFor;
import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The single-field editors of the own profile, opened with the extras their start methods put. */
@RunWith(RobolectricTestRunner.class)
public class EditPagesTest {

    /**
     * Set anew by setUp before each test; read by the label and expand-card tests.
     */
    private ProfileEndpoints server;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        server = PersonalInfoActivityTest.logIn();
    }

    private static <T extends Activity> T open(Class<T> page, Intent extras) {
        // setClass fills in the component, so callers pass a bare Intent with only its extras.
        return Robolectric.buildActivity(page, extras.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
    }

    @Test
    public void nicknameEditorReturnsTheNewNameAndRefusesAnEmptyOne() {
        // The extra key is spelled "nikename", and the field must show the name passed under it.
        EditNickNameActivity page = open(EditNickNameActivity.class, new Intent().putExtra("nikename", "小星"));
        EditText name = page.findViewById(R.id.et_nike_name);
        assertEquals("小星", name.getText().toString());

        // Two spaces: the save is refused and the page stays open, so input that is blank once
        // trimmed counts as empty.
        name.setText("  ");
        click(page.findViewById(R.id.btn_page_right));
        assertFalse(page.isFinishing());
        // "星星 " with a trailing space must come back as "星星", trimmed, under the "name" extra with
        // RESULT_OK.
        name.setText("星星 ");
        click(page.findViewById(R.id.btn_page_right));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("星星", shadowOf(page).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void signEditorReturnsTheNewSignature() {
        EditSignActivity page = open(EditSignActivity.class, new Intent().putExtra("sign", "旧签名"));
        ((EditText) page.findViewById(R.id.et_sign)).setText("新的签名");
        click(page.findViewById(R.id.btn_page_right));
        assertEquals("新的签名", shadowOf(page).getResultIntent().getStringExtra("sign"));
    }

    @Test
    public void nicknameAndSignEditorsCloseOnTheirBackButton() {
        EditNickNameActivity name = open(EditNickNameActivity.class, new Intent().putExtra("nikename", "小星"));
        click(name.findViewById(R.id.btn_page_back));
        // The back button alone finishes each editor; no result is checked.
        assertTrue(name.isFinishing());
        EditSignActivity sign = open(EditSignActivity.class, new Intent().putExtra("sign", "旧签名"));
        click(sign.findViewById(R.id.btn_page_back));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void labelPickerAddsARecommendedLabelAndSavesTheLabels() {
        // The picker opens with one label, "游戏", already selected.
        SelectLabelActivity page = open(SelectLabelActivity.class,
                new Intent().putExtra(SelectLabelActivity.LABELS, new ArrayList<>(Arrays.asList("游戏"))));
        // The recommended labels arrive later, so the test waits until "音乐" appears under
        // fl_recommend.
        waitFor(() -> withText(page.findViewById(R.id.fl_recommend), "音乐") != null);

        click(withText(page.findViewById(R.id.fl_recommend), "音乐"));
        click(page.findViewById(R.id.tv_finish));
        waitFor(page::isFinishing);
        // Order matters: the starting label comes first and the added one second, both on the
        // server and in the result extra.
        assertEquals(new JSONArray().put("游戏").put("音乐").toString(), server.labels(ME).toString());
        assertEquals(Arrays.asList("游戏", "音乐"), shadowOf(page).getResultIntent().getSerializableExtra(SelectLabelActivity.LABELS));
    }

    @Test
    public void aCustomLabelFromTheLabelEditorJoinsTheSelectedLabels() {
        SelectLabelActivity page = open(SelectLabelActivity.class, new Intent());
        // The "+自定义" entry in the selected area starts EditLabelActivity for a result.
        click(withText(page.findViewById(R.id.fl_selected), "+自定义"));
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        EditLabelActivity editor = Robolectric.buildActivity(EditLabelActivity.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_label)).setText("爬山");
        click(editor.findViewById(R.id.tv_add));

        // The editor's result is passed back by hand, and the picker must then show the new label
        // in tv_label.
        shadowOf(page).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("爬山", ((android.widget.TextView) page.findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void expandCardSavesItsTextOnlyFromTenCharacters() {
        EditExpandActivity page = open(EditExpandActivity.class, new Intent().putExtra(EditExpandActivity.EXPAND_CONTENT, ""));
        EditText text = page.findViewById(R.id.edit_expand);
        // Three characters: finishing sets no result, so nothing is returned.
        text.setText("太短了");
        click(page.findViewById(R.id.tv_finish));
        assertNull(shadowOf(page).getResultIntent());

        // Fourteen characters, at least ten: the text is saved as the card's "declaration" on the
        // server and the page finishes with RESULT_OK.
        text.setText("喜欢唱歌和旅行，想认识新朋友");
        click(page.findViewById(R.id.tv_finish));
        waitFor(page::isFinishing);
        assertEquals("喜欢唱歌和旅行，想认识新朋友", server.card(ME).optString("declaration"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
