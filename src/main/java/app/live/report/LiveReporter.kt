/*
 * Builds JSON event reports for a live room and hands them to RoomConnection.sendIfInRoom under
 * CommandCodes.command21. Each report carries an event object from ProfileViewHelper tagged with
 * its event name, the live id and the current user's uid, then its own fields.
 */
package app.live.report

import app.connection2.CommandCodes
import com.pelvonia.amino.base.UserManager
import app.room.connection.RoomConnection
import app.util2.ProfileViewHelper
import org.json.JSONObject

/**
 * 房间直播事件上报。
 */
object LiveReporter {

    /** 上报轮数（c.epk） */
    fun reportRound(liveId: String, round: Int) {
        val json = JSONObject()
        json.put("b", ProfileViewHelper.buildEventJson("", "c.epk"))
        json.put("liveid", liveId)
        json.put("userid", UserManager.ins().getUid())
        json.put("round", round)
        RoomConnection.sendIfInRoom(CommandCodes.command21, json)
    }

    /** 上报惩罚（c.spk） */
    fun reportPunishment(liveId: String, duration: Int, punishment: String?) {
        val json = JSONObject()
        json.put("b", ProfileViewHelper.buildEventJson("", "c.spk"))
        json.put("liveid", liveId)
        json.put("userid", UserManager.ins().getUid())
        json.put("duration", duration)
        // With org.json, putting a null punishment removes the key, so the report then leaves it
        // out.
        json.put("punishment", punishment)
        RoomConnection.sendIfInRoom(CommandCodes.command21, json)
    }
}
