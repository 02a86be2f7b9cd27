package app.ui.theme.alpha

interface AlphaInit {
    object Holder

    companion object {
        /**
         * Evaluated once, when the companion loads; begin always returns true.
         */
        val initialized: Boolean = begin()

        private fun begin(): Boolean {
            // Touches Holder so that it is loaded together with this interface.
            Holder
            return true
        }
    }
}
