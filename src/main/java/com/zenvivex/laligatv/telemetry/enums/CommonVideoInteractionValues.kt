/*
 * Names the player interactions sent to analytics; toString joins the capitalised words, so
 * CHANGE_RESOLUTION_AUTO becomes "ChangeResolutionAuto".
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * Player interactions reported to analytics. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. SEE_LATER gives "SeeLater".
 */
enum class CommonVideoInteractionValues {
    BUFFERING,
    CHANGE_RESOLUTION_AUTO,
    ERROR,
    PAUSE,
    PLAY,
    SEEK,
    SEE_LATER;

    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
