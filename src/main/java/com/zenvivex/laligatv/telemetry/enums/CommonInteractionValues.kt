/*
 * Names the user interactions and values sent to analytics, each printed by toString in its
 * PascalCase form.
 */
package com.zenvivex.laligatv.telemetry.enums

/**
 * Interactions (and their values) reported to analytics. toString() is the words of the name in PascalCase, as
 * CommonScreenNames does, e.g. ACTIVAR_NOTIFICACIONES gives "ActivarNotificaciones".
 */
enum class CommonInteractionValues {
    ACTIVAR,
    ACTIVAR_NOTIFICACIONES,
    ACTUALIZAR_APP,
    ALERTA,
    ANADIR,
    BUSCAR,
    CONSENTIMIENTOS,
    DESACTIVAR,
    ENVIAR_CHROMECAST,
    ENVIAR_PIP,
    LOGIN_SAAS,
    LOGOUT,
    QUITAR,
    REGISTRAR_DEPORTES_FAVORITOS,
    REGISTRAR_EQUIPOS_FAVORITOS,
    REGISTRAR_PAIS,
    REGISTRO_OK,
    REGISTRO_SAAS;

    /**
     * Each word is lowercased before its first letter is raised, so LOGIN_SAAS gives "LoginSaas",
     * not "LoginSAAS".
     */
    override fun toString(): String = name.split('_').joinToString("") {
        it.lowercase().replaceFirstChar(Char::uppercase)
    }
}
