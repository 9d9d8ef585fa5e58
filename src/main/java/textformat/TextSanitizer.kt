package textformat

import java.text.Normalizer

/** Formats free text for analytics levels. */
object TextSanitizer {

    /** One word with its first letter in upper case and the rest in lower case. */
    fun formatWord(word: String): String =
        word.lowercase().replaceFirstChar { it.uppercase() }

    /** The text without accents: "Atlético" gives "Atletico". */
    fun normalize(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
}
