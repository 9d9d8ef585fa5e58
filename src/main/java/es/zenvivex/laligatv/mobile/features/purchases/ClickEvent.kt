/*
 * Holds a team picker's selection and posts its taps as TeamSelectionEvent LiveData values; select
 * only stores the team, and confirm posts TeamChosen with it.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The team picker's taps: select keeps a team, confirm asks for it, close leaves. */
class ClickEvent {

    private val events = MutableLiveData<TeamSelectionEvent>()
    /**
     * Null until select is called; while it is null, confirm posts nothing.
     */
    private var selected: entity.Team? = null

    fun actions(): LiveData<TeamSelectionEvent> = events

    fun select(team: entity.Team) {
        selected = team
    }

    fun confirm() {
        selected?.let { events.value = TeamSelectionEvent.TeamChosen(it) }
    }

    fun close() {
        events.value = TeamSelectionEvent.Close
    }

    /**
     * Posting null clears the last event, so an observer that attaches later does not receive it
     * again; observers must therefore accept null.
     */
    fun reset() {
        events.value = null
    }
}
