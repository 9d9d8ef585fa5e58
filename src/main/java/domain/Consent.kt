/*
 * Plain consent model; accepted is mutable and starts false, and type is only another name for
 * key.
 */
package domain

/**
 * A consent as the screens show it: its id (key, which the onboarding screens call type), name and
 * text from the identity service, and whether the user accepted it.
 */
class Consent(
    val key: String,
    val name: String,
    val text: String,
    val mandatory: Boolean,
    var accepted: Boolean = false
) {
    val type: String get() = key
}
