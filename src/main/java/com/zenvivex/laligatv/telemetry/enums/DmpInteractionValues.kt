/*
 * Names the interactions sent for the DMP; toString raises only the first letter of each
 * underscore-separated part, so EQUIPOPORTADA_ADD gives "EquipoportadaAdd".
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * Interactions reported to the DMP tag. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. ACCION_VIDEO_ALERTA gives "AccionVideoAlerta".
 */
enum class DmpInteractionValues {
    ACCION_VIDEO_ALERTA,
    ACTION_VIDEO_PLAY,
    ELEGIR_PAIS,
    EQUIPOPORTADA_ADD,
    INTERESES_SELECT,
    REGISTRO_RRSS;

    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
