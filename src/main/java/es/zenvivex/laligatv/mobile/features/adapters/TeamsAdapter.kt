/*
 * The adapter flattens competitions into one list in which each competition's teams are preceded
 * by a placeholder Team with id "-1" that stands for a header row. seasonNames maps each header
 * position to its competition name. getItemViewType returns 0 for headers and 1 for teams, which
 * selects the holder type. Tapping a team toggles its selected flag, calls the callback and
 * rebinds that row.
 */
package es.zenvivex.laligatv.mobile.features.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import entities.Competition
import entity.Team
import gf.TeamViewHolder
import xf.SeasonHeaderViewHolder

class TeamsAdapter(
    seasons: List<Competition>,
    private val teamSelected: (team: Team) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The teams as one list without season headers (the profile's followed teams). */
    constructor(teams: List<Team>) : this(emptyList(), {}) {
        // This runs after init has processed an empty season list, so there are no headers and
        // every row is a team unless a team's own id is "-1".
        this.teams.addAll(teams)
    }

    companion object

    private val seasonNames: LinkedHashMap<Int, String> = LinkedHashMap()

    private val teams: MutableList<Team> = mutableListOf()

    init {
        // For example, with competition A of 2 teams and B of 3: the list becomes [H,a1,a2] with
        // seasonNames[0]=A and index 3. Then B's teams are appended, a header is inserted at 3,
        // and seasonNames[3]=B, giving 7 rows.
        var index = 0
        seasons.forEach {
            teams.addAll(it.teams)
            // placeholder entry with id "-1" marks a season header row
            teams.add(index, Team("-1", "", "", "", ""))
            seasonNames[index] = it.name
            index = teams.size
        }
    }

    fun isSeasonHeader(position: Int): Boolean = teams[position].id.equals("-1", true)

    override fun getItemCount(): Int = teams.size

    override fun getItemViewType(position: Int): Int = if (isSeasonHeader(position)) 0 else 1
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeasonHeaderViewHolder -> {
                // A position missing from the map shows an empty name.
                holder.bind(seasonNames[position] ?: "")
            }
            is TeamViewHolder -> {
                val team = teams[position]
                holder.bind(team) {
                    team.selected = !team.selected
                    teamSelected(team)
                    // The position is captured at bind time and is used to refresh just this row.
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = if (viewType == 0) {
        SeasonHeaderViewHolder.from(parent)
    } else {
        TeamViewHolder.from(parent)
    }

}
