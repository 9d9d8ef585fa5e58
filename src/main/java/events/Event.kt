/*
 * A one-shot wrapper: the first read through contentIfNotHandled sets hasBeenHandled, and only the
 * class itself can set it.
 */
package events

/**
 * A value handed to observers once: contentIfNotHandled gives it the first time and null after,
 * while content always gives it.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The getter gets a different JVM name because its default name would clash with the
     * getContentIfNotHandled method's signature.
     */
    @get:JvmName("contentIfNotHandledValue")
    val contentIfNotHandled: T?
        get() = getContentIfNotHandled()

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
}
