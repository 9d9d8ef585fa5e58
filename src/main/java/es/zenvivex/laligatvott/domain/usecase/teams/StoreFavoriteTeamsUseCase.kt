package es.zenvivex.laligatvott.domain.usecase.teams

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import extensions.isGuestUser
import org.json.JSONArray
import entity.Team
import yh.ITeamsRepository as TeamsRepository
import repositories.IUserRepository as UserRepository

class StoreFavoriteTeamsUseCase(
    private val teamsRepository: TeamsRepository,
    private val userRepository: UserRepository
) : UseCase<List<Team>, Unit>() {

    override suspend fun useCaseFunction(input: List<Team>) {
        // Teams are stored before the user checks, so favorites are kept locally even when there
        // is no user or the user is a guest.
        teamsRepository.storeFavoriteTeams(input)
        
        // Persist id list to DSP settings only in case there is a user
        val user = userRepository.getUser() ?: return

        // Do not send info to repo if user is guest
        if (user.isGuestUser()) return

        // Numeric ids 3 and 7 become "[3,7]"; an empty input becomes "[]".
        val jsonArray = JSONArray()
        input.forEach { jsonArray.put(it.id) }
        val data = jsonArray.toString()

        // Fall back to the other save call if saving the setting fails
        try {
            userRepository.saveSetting(user, DSPSettingsTypeBO.FAVORITE_TEAMS_IDS, data)
        } catch (e: Throwable) {
            userRepository.saveSettingLocally(user, DSPSettingsTypeBO.FAVORITE_TEAMS_IDS, data)
        }
    }
}
