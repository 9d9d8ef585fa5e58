/*
 * Turns a screen constant from CommonScreenNames into an AnalyticsHierarchy whose levels name that
 * screen for analytics. A caller creates the builder with one constant and then calls build() for
 * fixed screens, or buildWithValue(value) when the screen carries a dynamic part such as a
 * channel, video or page name. buildWithValue first normalizes a non-empty value into an
 * identifier-like token, then a single when over the constant chooses the levels from fixed
 * section strings, constants' toString() results and that token. The builder keeps no mutable
 * state, so one instance gives the same result for the same value on every call.
 */
package com.zenvivex.laligatv.telemetry

import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import textformat.TextSanitizer
import java.text.Normalizer

/**
 * The constant passed here is the only thing that selects a branch in buildWithValue; it cannot
 * change for the life of the instance.
 */
class AnalyticsHierarchyBuilder(private val name: CommonScreenNames) {

    /**
     * Shared first-level section names, so that every screen of one group reports the same level1
     * and its screen names share a prefix.
     */
    private val loginSection = "Login"

    private val registroSection = "Registro"

    private val canalesSection = "Canales"

    private val videosSection = "Videos"

    private val directosSection = "Directos"

    private val programacionSection = "Programacion"

    /**
     * Used as level1 for CUSTOM_PAGE. Because getScreenName joins levels with "_", a custom page
     * whose value is "Promo" gets the screen name "Custom__Promo", with two underscores.
     */
    private val customPrefix = "Custom_"

    /**
     * Same as buildWithValue(""). Branches that place value in a level then get an empty level,
     * which toBundle and getScreenName skip: CANALES_NOMBRE_CANAL_CATEGORIA gives levels
     * ("Canales", "", "Categoria") and the screen name "Canales_Categoria".
     */
    fun build(): AnalyticsHierarchy {

        return buildWithValue("")
    }

    fun buildWithValue(value: String): AnalyticsHierarchy {
        // The parameter is shadowed by its normalized form, so every branch below sees only the
        // normalized text. An empty value is kept as is, skipping normalization.
        val value = if (value.isNotEmpty()) {
            normalizeText(value)
        } else {
            value
        }
        // Each branch fills levels from left to right; constants not listed fall to else, which
        // returns an all-empty hierarchy whose screen name is "".
        return when (name) {
            CommonScreenNames.SPLASH -> {
                AnalyticsHierarchy(name.toString())
            }

            CommonScreenNames.PORTADA -> {
                AnalyticsHierarchy(CommonScreenNames.PORTADA.toString())
            }

            CommonScreenNames.LOGIN_HOME -> {
                AnalyticsHierarchy(loginSection, "Home")
            }

            CommonScreenNames.LOGIN_MAIL -> {
                AnalyticsHierarchy(loginSection, "Mail")
            }

            // Produces the same levels as RECUPERAR_CONTRASENA below, so both constants report the
            // identical screen name "Login_RecuperarContrasena".
            CommonScreenNames.LOGIN_RECUPERAR_PASSWORD -> AnalyticsHierarchy(
                loginSection, "RecuperarContrasena"
            )

            CommonScreenNames.RECUPERAR_CONTRASENA -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")

            CommonScreenNames.CONDICIONES_USO -> AnalyticsHierarchy(CommonScreenNames.CONDICIONES_USO.toString())

            CommonScreenNames.REGISTRO_HOME -> AnalyticsHierarchy(registroSection, "Home")

            CommonScreenNames.REGISTRO_MAIL -> AnalyticsHierarchy(registroSection, "Mail")
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL -> AnalyticsHierarchy(
                registroSection,
                "ConfirmarMail"
            )

            // Three levels, reported as the screen name "Registro_ConfirmarMail_Error".
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL_ERROR -> AnalyticsHierarchy(
                registroSection, "ConfirmarMail", "Error"
            )

            CommonScreenNames.REGISTRO_CUENTA_EXISTENTE -> AnalyticsHierarchy(
                registroSection,
                "CuentaExistente"
            )

            CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS -> AnalyticsHierarchy(
                registroSection,
                "DeportesFavoritos"
            )

            CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS -> AnalyticsHierarchy(
                registroSection,
                "EquiposFavoritos"
            )

            CommonScreenNames.REGISTRO_CONDICIONESLEGALES -> AnalyticsHierarchy(
                registroSection,
                "CondicionesLegales"
            )

            CommonScreenNames.REGISTRO_POLITICA_PRIVACIDAD -> AnalyticsHierarchy(
                registroSection,
                "PoliticaDePrivacidad"
            )


            CommonScreenNames.INICIO -> AnalyticsHierarchy(CommonScreenNames.INICIO.toString())

            CommonScreenNames.EXPLORAR -> {
                AnalyticsHierarchy(name.toString())
            }

            CommonScreenNames.EXPLORAR_BUSCAR -> {
                AnalyticsHierarchy(CommonScreenNames.EXPLORAR.toString(), "Buscar")
            }

            CommonScreenNames.EXPLORAR_RESULTADOS -> {
                AnalyticsHierarchy(CommonScreenNames.EXPLORAR.toString(), "Resultados")
            }

            // The normalized value becomes level2, so each channel gets its own screen name under
            // "Canales".
            CommonScreenNames.CANALES_NOMBRE_CANAL -> AnalyticsHierarchy(canalesSection, value)
            CommonScreenNames.CANALES_NOMBRE_CANAL_CATEGORIA -> AnalyticsHierarchy(
                canalesSection, value, "Categoria"
            )

            // As with channels, each video's normalized name becomes level2 under "Videos".
            CommonScreenNames.VIDEOS_NOMBRE -> AnalyticsHierarchy(videosSection, value)

            CommonScreenNames.VIDEO_SEGUIRVIENDO -> AnalyticsHierarchy(videosSection, "SeguirViendo")
            CommonScreenNames.DIRECTOS_EN_DIRECTO -> AnalyticsHierarchy(directosSection, "EnDirecto")
            CommonScreenNames.DIRECTOS_PROGRAMADOS -> AnalyticsHierarchy(
                directosSection, "Programados"
            )
            // The normalized value is the third level, giving "Directos_Programados_<value>", or
            // "Directos_Programados" when no value is given.
            CommonScreenNames.DIRECTOS_PROGRAMADOS_ID -> AnalyticsHierarchy(
                directosSection, "Programados", value
            )

            CommonScreenNames.PROGRAMACION -> AnalyticsHierarchy(
                programacionSection
            )
            CommonScreenNames.PROGRAMACION_FILTRAR -> AnalyticsHierarchy(
                programacionSection, "Filtrar"
            )

            CommonScreenNames.MI_CANAL -> {
                AnalyticsHierarchy(CommonScreenNames.MI_CANAL.toString())
            }

            CommonScreenNames.PERFIL -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString())
            }

            CommonScreenNames.PERFIL_EDITAR -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Editar")
            }

            CommonScreenNames.PERFIL_CONTENIDO_RECOMENDADO -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "ContenidoRecomendado")
            }

            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "DeportesFavoritos"
            )

            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "EquiposFavoritos"
            )

            CommonScreenNames.PERFIL_ACTIVAR_SMART_TV -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "ActivarSmartTV"
            )

            CommonScreenNames.PERFIL_OTROS_DISPOSITIVOS -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "OtrosDispositivos"
            )

            CommonScreenNames.PERFIL_NOTIFICACIONES -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Notificaciones"
            )
            CommonScreenNames.PERFIL_PAIS -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "EditarPais"
            )

            CommonScreenNames.PERFIL_CONSENTIMIENTOS -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Consentimientos"
            )

            CommonScreenNames.PERFIL_AYUDA -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Ayuda"
            )

            CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "TerminosYCondiciones"
            )

            CommonScreenNames.PERFIL_CONDICIONES_LEGALES -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "CondicionesLegales"
            )

            CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "PoliticaDePrivacidad"
            )

            // One of the few three-level entries: "Perfil" plus "Login" plus
            // "RegistrarDispositivo", keeping it under the same path as PERFIL_LOGIN below with an
            // extra level.
            CommonScreenNames.PERFIL_LOGIN_CODE -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Login", "RegistrarDispositivo"
            )

            CommonScreenNames.PERFIL_LOGIN -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Login")
            }

            CommonScreenNames.PERFIL_TU_SUSCRIPCION -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "TuSuscripcion"
            )

            CommonScreenNames.PERFIL_SUSCRIBETE -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Suscribete"
            )

            CommonScreenNames.ACTUALIZAR_APP -> {
                AnalyticsHierarchy(name.toString())
            }

            CommonScreenNames.DIALOGO_REGISTRO -> {
                AnalyticsHierarchy(name.toString())
            }

            CommonScreenNames.SUSCRIPCION -> {
                AnalyticsHierarchy(CommonScreenNames.SUSCRIPCION.toString())
            }


            CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO -> {
                AnalyticsHierarchy(
                    CommonScreenNames.SUSCRIPCION.toString(),
                    "ContenidoExclusivo"
                )
            }


            CommonScreenNames.SUSCRIPCION_SUSCRIBETE -> {
                AnalyticsHierarchy(CommonScreenNames.SUSCRIPCION.toString(), "Suscribete")
            }

            CommonScreenNames.RATING -> {
                AnalyticsHierarchy(CommonScreenNames.RATING.toString())
            }
            CommonScreenNames.VIDEO -> {
                AnalyticsHierarchy(CommonScreenNames.VIDEO.toString())
            }

            // Combines two other constants' strings as level1 and level2 instead of a fixed
            // section string.
            CommonScreenNames.LOGIN_PORTADA -> {
                AnalyticsHierarchy(
                    CommonScreenNames.LOGIN.toString(),
                    CommonScreenNames.PORTADA.toString()
                )
            }
            CommonScreenNames.CANALES -> {
                AnalyticsHierarchy(CommonScreenNames.CANALES.toString())
            }

            // Unlike the other profile entries, which split into PERFIL plus a suffix, this one
            // and the next use their own full constant string as a single level.
            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR.toString())
            }

            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR -> {
                AnalyticsHierarchy(CommonScreenNames.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR.toString())
            }

            CommonScreenNames.LOGIN -> {
                AnalyticsHierarchy(CommonScreenNames.LOGIN.toString())
            }
            CommonScreenNames.BUSCADOR -> {
                AnalyticsHierarchy(CommonScreenNames.BUSCADOR.toString())
            }

            // Dynamic page: a fixed prefix plus the normalized page name; with an empty value only
            // the prefix remains.
            CommonScreenNames.CUSTOM_PAGE -> {
                AnalyticsHierarchy(customPrefix, value)
            }

            CommonScreenNames.VIDEO_BLOQUEADO -> {
                AnalyticsHierarchy(CommonScreenNames.VIDEO_BLOQUEADO.toString())
            }

            CommonScreenNames.LIMITE_CONCURRENCIA -> {
                AnalyticsHierarchy(CommonScreenNames.LIMITE_CONCURRENCIA.toString())
            }

            else -> AnalyticsHierarchy()
        }
    }

    /**
     * Turns free text into a compact token. NFD splits accented letters into a base letter plus a
     * combining mark; spaces become underscores; splitting on underscores and joining with no
     * separator passes each word through TextSanitizer.formatWord and removes those separators;
     * the last step strips what is outside the allowed set.
     */
    private fun normalizeText(value: String): String {
        var newValue = Normalizer.normalize(value, Normalizer.Form.NFD)
        // Only the plain space character is matched here; tabs and other whitespace are not turned
        // into separators and are later removed by the final filter.
        newValue = newValue.replace(" ".toRegex(), "_")
        // Consecutive separators yield empty pieces, which are still passed to formatWord before
        // the join.
        newValue = newValue.split('_')
            .joinToString("") { TextSanitizer.formatWord(it) }
        newValue = newValue.replace("ñ".toRegex(), "n")
        // Keeps only ASCII letters, digits, dot, hyphen and underscore. Combining marks left by
        // NFD are dropped here, so an accented letter ends up as its plain base letter, for
        // example "é" as "e".
        return newValue.replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
    }
}
