package app.core.common.business.audio.friend.step

import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel

/**
 * The step texts of the make-friend room, in order; step n (1-based) is steps[n - 1].
 */
object FriendStepsStore {
    val steps: MutableList<String> = mutableListOf()

    fun setSteps(models: List<FriendStepsModel>?) {
        steps.clear()
        models?.forEach { steps.add(it.name ?: "") }
    }

    fun getStageName(stage: Int): String = steps.getOrNull(stage - 1) ?: ""
}
