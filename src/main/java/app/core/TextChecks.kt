package app.core

/** Argument checks for text. */
object TextChecks {
    /** Gives the text back; throws IllegalArgumentException with the message when it is empty. */
    @JvmStatic
    fun requireNonEmpty(text: String?, message: String): String {
        require(!text.isNullOrEmpty()) { message }
        return text!!
    }
}
