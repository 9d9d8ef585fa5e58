/*
 * States and actions of the recommended content: a list of favourite SportItem entries, a list of
 * favourite teams, or nothing. Taps open the sports or teams selector, and LoadStatus values tell
 * which selection was saved.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import entity.Team
import model.SportItem

/** What the recommended content shows: the favourite sports, the favourite teams, or no sports. */
sealed class ContentState {
    data class ContentStateCompetitions(val items: List<SportItem>) : ContentState()
    data class ContentStateTeams(val items: List<Team>) : ContentState()
    object ContentStateEmpty : ContentState()
}

/** A tap on the sports or the teams row: open that selector. */
sealed class ProfileAction {
    object ProfileActionOpenSports : ProfileAction()
    object ProfileActionOpenTeams : ProfileAction()
}

/** What a selector saved (see MbSharedRecommendedContentViewModel). */
sealed class LoadStatus {
    object SportsChanged : LoadStatus()
    object TeamsChanged : LoadStatus()
}
