/*
 * Contract for components that reload their content when refresh() is called.
 */
package app.ui.loadmore

interface Refreshable {
    fun refresh()
}
