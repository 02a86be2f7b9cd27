/*
 * Tests MsgValidate.isLiveIdValid on JSON messages compared against the current room id "1001",
 * covering a matching, a foreign, a "0", a missing and a null liveid.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room message is taken for the current room or for the whole station (liveid "0" or none). */
@RunWith(RobolectricTestRunner.class)
public class MsgValidateTest {

    @Test
    public void acceptsTheCurrentRoomAndStationWideMessages() throws Exception {
        assertTrue(MsgValidate.isLiveIdValid(new JSONObject().put("liveid", "1001"), "1001"));
        assertTrue(MsgValidate.isLiveIdValid(new JSONObject().put("liveid", "0"), "1001"));
        // A message with no liveid key at all counts as station-wide and is accepted.
        assertTrue(MsgValidate.isLiveIdValid(new JSONObject(), "1001"));
    }

    @Test
    public void rejectsAnotherRoomAndMissingData() throws Exception {
        assertFalse(MsgValidate.isLiveIdValid(new JSONObject().put("liveid", "2002"), "1001"));
        // A null message is rejected rather than throwing.
        assertFalse(MsgValidate.isLiveIdValid(null, "1001"));
    }
}
