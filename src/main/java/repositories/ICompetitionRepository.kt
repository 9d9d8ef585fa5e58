/*
 * Declares competition lookups, a list for the given sports and one competition by season id;
 * getCompetitions forwards to the remote list read.
 */
package repositories

import entities.Competition
import model.SportItem

/** Competitions per sport (only those flagged favourite) and by id. */
interface ICompetitionRepository {
    suspend fun getRemoteCompetitions(sports: List<SportItem>): List<Competition>
    suspend fun getCompetitionById(seasonId: String): Competition

    // Name the domain use cases call.
    suspend fun getCompetitions(sports: List<SportItem>): List<Competition> = getRemoteCompetitions(sports)
}
