/*
 * Builds the NavDirections for the welcome screen's actions in the onboarding graph. Two actions
 * carry no arguments; the legal conditions action carries the page type and the screen it was
 * opened from.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.coliseum.therugbynetwork.R
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy

/** The welcome screen's actions in the onboarding graph. */
object StartOrSignInDirections {
    fun actionHome(): NavDirections = ActionOnlyNavDirections(R.id.action_home)

    fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_to_login)

    /** The legal page of this type (LegalFileType), with the screen it was opened from. */
    fun actionToLegalConditions(type: String, fromScreen: AnalyticsHierarchy): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_to_legal_conditions

        override fun getArguments() = Bundle().apply {
            // The destination must read these exact keys. AnalyticsHierarchy goes in as a
            // Parcelable, and a new Bundle is built on every call.
            putString("TYPE_KEY", type)
            putParcelable("FROM_SCREEN", fromScreen)
        }
    }
}
