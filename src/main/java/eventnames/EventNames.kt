package eventnames

/** The analytics event of a tap in a container: its id in PascalCase, as the screen names are, e.g. FAVORITE gives "Favorite". */
fun eventNameOf(container: String): String =
    container.split('_').joinToString("") { it.lowercase().replaceFirstChar(Char::uppercase) }
