/*
 * For a registered user, reads each DSP setting and decodes the stored JSON id lists. It replaces
 * the local favourite and scheduled videos, stores the matching sports and teams, and then updates
 * the stored user's country.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import extensions.copyWith
import extensions.isGuest
import org.json.JSONArray
import repositories.IUserRepository
import yh.ITeamsRepository
import yh.SportsRepository
import yh.VideoRepository

/**
 * Copies a registered user's DSP settings (favourite and programmed videos, favourite sports and
 * teams, country) into the local stores. Returns false, doing nothing, when there is no registered
 * user.
 */
class UpdateLocalSettingsFromDSPUseCase(
    private val userRepository: IUserRepository,
    private val videoRepository: VideoRepository,
    private val sportsRepository: SportsRepository,
    private val teamsRepository: ITeamsRepository
) : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean {
        val user = userRepository.getUser()?.takeIf { !it.isGuest() } ?: return false

        // Takes the first setting of the type and parses its appConfiguration as a JSON array of
        // strings, so ["a","b"] gives [a, b]; no setting or a null value gives an empty list, and
        // malformed JSON throws JSONException.
        suspend fun ids(type: DSPSettingsTypeBO): List<String> =
            userRepository.getDspSettings(user, type).firstOrNull()?.appConfiguration?.let { value ->
                JSONArray(value).let { array -> (0 until array.length()).map { array.getString(it) } }
            } ?: emptyList()

        for ((type, storedType) in listOf(
            DSPSettingsTypeBO.FAVOURITE_VIDEO_IDS to StoredTypeBO.FAVORITE,
            DSPSettingsTypeBO.PROGRAMMED_VIDEO_IDS to StoredTypeBO.SCHEDULED
        )) {
            // Videos are resolved before the old ones are deleted, so a failure while resolving
            // leaves the local favourites or schedule intact.
            val videos = videoRepository.solveVideosById(ids(type), storedType)
            videoRepository.deleteVideosByType(storedType)
            videoRepository.saveVideos(videos)
        }
        val sportIds = ids(DSPSettingsTypeBO.FAVOURITE_SPORT_IDS)
        // Only remote sports whose id is in the DSP list are stored, and ids with no remote sport
        // are dropped; teams are handled the same way.
        sportsRepository.storeLocalSports(sportsRepository.getRemoteSports().filter { it.id in sportIds })
        val teamIds = ids(DSPSettingsTypeBO.FAVORITE_TEAMS_IDS)
        teamsRepository.storeLocalFavoriteTeams(teamsRepository.getClubs().filter { it.id in teamIds })
        // The country is changed only when a COUNTRY setting exists; otherwise the stored user is
        // left as it is.
        userRepository.getDspSettings(user, DSPSettingsTypeBO.COUNTRY).firstOrNull()?.let {
            userRepository.updateUser(user.copyWith(country = it.countryCode))
        }
        return true
    }
}
