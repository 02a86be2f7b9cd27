/*
 * Singleton fields are read and written directly by callers; shouldRejectStep compares an incoming
 * step's ordinal with the stored pkStep, while the settings methods copy or clear duration,
 * punishment and round.
 */
package app.room.pk

import com.quavatro.cyvozo.business.room.pk.RoomPkStep
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * PK运行态状态容器 - 保存当前 PK 流程与玩法配置（step/active/duration/punishment/round）。
 * 提供重置与流程守卫能力。
 */
object PkRoomState {
    var pkStep: RoomPkStep? = null
    var pkActive: Boolean = false
    var duration: Int = 0
    var punishment: String? = null
    var round: Int = -1

    /**
     * 判断是否应该拒绝处理给定的 PK 步骤
     */
    fun shouldRejectStep(step: RoomPkStep): Boolean {
        // A null step maps to -1, which lies outside the Start..End range.
        val pkStepOrdinal = pkStep?.ordinal ?: -1
        val isNotInPKStep = pkStep != RoomPkStep.Join &&
                pkStepOrdinal !in RoomPkStep.Start.ordinal..RoomPkStep.End.ordinal
        // Strict bounds: Start and End themselves are never treated as in-game steps, so they are
        // never rejected.
        val isPkStepTarget = step.ordinal > RoomPkStep.Start.ordinal && step.ordinal < RoomPkStep.End.ordinal

        // Example: with pkStep null, an incoming step whose ordinal lies strictly between Start
        // and End is rejected; with pkStep Join or anything from Start to End it passes.
        return if (isPkStepTarget && isNotInPKStep) {
            IKLog.e(
                "PkRoomTag",
                "当前已不在游戏环节，所以不接收游戏环节的下行消息 pkStep = ${step.name}"
            )
            true
        } else {
            if (isPkStepTarget) {
                IKLog.d("PkRoomTag", "当前处于PK模式的游戏过程中...")
            } else {
                IKLog.d("PkRoomTag", "当前处于PK模式主流程环节...")
            }
            false
        }
    }

    /**
     * 从PK模式设置数据应用到房间状态
     */
    fun applyPkModeSettings(pkModeSettings: PkModeModel) {
        duration = pkModeSettings.duration
        punishment = pkModeSettings.punishment
        round = pkModeSettings.round
    }

    /**
     * 清空PK设置
     */
    fun clearPkSettings() {
        // Leaves pkStep and pkActive untouched, unlike resetAll; -1 is round's cleared value.
        duration = 0
        punishment = null
        round = -1
    }

    /**
     * 更新PK设置
     */
    fun updatePkModeSettings(pkModeSettings: PkModeModel) {
        duration = pkModeSettings.duration
        punishment = pkModeSettings.punishment
        round = pkModeSettings.round
    }

    /**
     * 重置所有PK核心状态
     */
    fun resetAll() {
        pkStep = null
        pkActive = false
        duration = 0
        punishment = null
        round = -1
    }
}
