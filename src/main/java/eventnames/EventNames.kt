package eventnames

import textformat.TextSanitizer

/** The analytics event of a tap in a container: its id in PascalCase, as the screen names are, e.g. FAVORITE gives "Favorite". */
fun eventNameOf(container: String): String =
    container.split('_').joinToString("", transform = TextSanitizer::formatWord)
