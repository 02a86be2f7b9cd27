/*
 * Adapts a Kotlin lambda to Runnable, discarding the lambda's return value.
 */
package app.floating

class FunctionRunnable(private val function: () -> Any) : Runnable {
    override fun run() {
        function.invoke()
    }
}
