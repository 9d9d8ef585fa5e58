package textformat

/** Formats free text for analytics levels. */
object TextSanitizer {

    /** One word with its first letter in upper case and the rest in lower case. */
    fun formatWord(word: String): String =
        word.lowercase().replaceFirstChar { it.uppercase() }
}
