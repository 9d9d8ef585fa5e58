/*
 * Names the recruitment events; toString gives PascalCase, e.g. FIRST_VIDEO_WATCHED becomes
 * "FirstVideoWatched", so the underscores never reach analytics.
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * Recruitment (acquisition) events. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. REGISTRO_OK gives "RegistroOk".
 */
enum class RecruitmentEvents {
    FIRST_VIDEO_WATCHED,
    LOGIN,
    PURCHASE_OK,
    REGISTRO_OK,
    SUBSCRIPTION_OK;

    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
