/*
 * Trims before capitalizing, so leading spaces don't hide the first letter.
 */
package formatting

/** A name as the screens show it: trimmed, with a capital first letter. */
object NameFormatter {
    fun format(name: String): String = name.trim().replaceFirstChar { it.titlecase() }
}
