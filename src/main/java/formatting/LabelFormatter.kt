/*
 * Only the first character changes; asLabel makes the same call as an extension.
 */
package formatting

/** A date label as the screens show it: with a capital first letter ("today " becomes "Today "). */
object LabelFormatter {
    fun format(label: String): String = label.replaceFirstChar { it.titlecase() }
}

fun String.asLabel(): String = LabelFormatter.format(this)
