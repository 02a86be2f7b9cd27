package app.core.common.business.audio.friend.step

/**
 * The step texts of the make-friend room, in order; step n (1-based) is steps[n - 1].
 */
object FriendStepsStore {
    val steps: MutableList<String> = mutableListOf()
}
