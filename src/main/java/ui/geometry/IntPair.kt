/*
 * Stores nothing: reading first or second always throws NullPointerException.
 */
package ui.geometry

@Suppress("unused")
class IntPair {
    val first: Int
        get() = throw NullPointerException()
    val second: Int
        get() = throw NullPointerException()
}
