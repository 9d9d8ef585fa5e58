/*
 * The states of the sports and team selectors, which serve both onboarding and the profile. Each
 * selector has one sealed type for where it goes next and one for what it shows. Error states hold
 * an Int message, and list states hold SportItem or Competition lists.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import entities.Competition
import model.SportItem

/**
 * Where the sports selector goes: in onboarding, on to the next step (Content, OnboardingEmpty);
 * from the profile, Saved reports the saved sports and Empty closes the selector.
 */
sealed class MbSelectSportsState {
    object OnboardingEmpty : MbSelectSportsState()
    object Empty : MbSelectSportsState()
    object Saved : MbSelectSportsState()
    object Content : MbSelectSportsState()
}

/** What the sports selector shows: loading (onboarding only), the sports, or an error message. */
sealed class MbSelectSportsEvent {
    object Loading : MbSelectSportsEvent()
    data class SportsLoaded(val sports: List<SportItem>) : MbSelectSportsEvent()
    data class ShowError(val message: Int) : MbSelectSportsEvent()
}

/**
 * Where the team selector goes: GuestContinue on to the next onboarding step, Enabled back in
 * onboarding, NoTeams reports the saved teams, Disabled closes the selector.
 */
sealed class ContinueState {
    object Enabled : ContinueState()
    object Disabled : ContinueState()
    object GuestContinue : ContinueState()
    object NoTeams : ContinueState()
}

/** The team selector's list: loading (onboarding only), the competitions with their teams, or an error message. */
sealed class TeamsState {
    object Loading : TeamsState()
    data class Success(val teams: List<Competition>) : TeamsState()
    data class Error(val message: Int) : TeamsState()
}
