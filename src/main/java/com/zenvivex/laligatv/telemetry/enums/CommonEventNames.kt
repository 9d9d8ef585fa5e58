/*
 * Lists event names whose toString splits the constant at underscores and capitalises each word,
 * e.g. BUSCAR_OK becomes "BuscarOk".
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * Event names reported to analytics. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. DISPLAY_HOME gives "DisplayHome".
 */
enum class CommonEventNames {
    BUSCAR,
    BUSCAR_OK,
    CANAL,
    DISPLAY_HOME,
    OPEN_VIDEO;

    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
