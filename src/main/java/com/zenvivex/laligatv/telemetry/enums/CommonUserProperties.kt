/*
 * Holds the user property names for analytics; a single-word constant such as LANGUAGE only gets
 * its tail lowercased by toString.
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * User properties set on analytics. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. LANGUAGE gives "Language".
 */
enum class CommonUserProperties {
    LANGUAGE;

    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
