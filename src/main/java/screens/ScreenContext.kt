/*
 * Gives the name of the screen currently shown, as a string.
 */
package screens

/**
 * The screen the user is on, as the host activity reports it (its current tab page).
 */
interface ScreenContext {
    fun getScreenName(): String
}
