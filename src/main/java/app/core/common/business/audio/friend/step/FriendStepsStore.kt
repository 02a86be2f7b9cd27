package app.core.common.business.audio.friend.step

import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel

/**
 * The step texts and keys of the make-friend room, in order; step n (1-based) is steps[n - 1].
 */
object FriendStepsStore {
    val steps: MutableList<String> = mutableListOf()
    private val keys: MutableList<String> = mutableListOf()

    fun setSteps(models: List<FriendStepsModel>?) {
        steps.clear()
        keys.clear()
        models?.forEach {
            steps.add(it.name ?: "")
            keys.add(it.key ?: "")
        }
    }

    /** The step names in order, the progress bar's nodes. */
    fun getNames(): List<String> = steps

    /** The key of step n (1-based), such as "express"; "" when there is no such step. */
    fun getStepKey(stage: Int): String = keys.getOrNull(stage - 1) ?: ""

    fun getStageName(stage: Int): String = steps.getOrNull(stage - 1) ?: ""
}
