/*
 * Stores the chosen favorite sports locally first. Then, for a user who is present and not a
 * guest, it also saves their ids as a JSON array setting. If that save throws, it falls back to a
 * reset call with the same value.
 */
package es.zenvivex.laligatvott.domain.usecase.sports

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import extensions.isGuest
import model.SportItem
import org.json.JSONArray
import yh.SportsRepository
import repositories.IUserRepository as UserRepository

class StoreFavoriteSportsUseCase(
    private val sportsRepository: SportsRepository,
    private val userRepository: UserRepository
) : UseCase<List<SportItem>, Unit>() {

    override suspend fun useCaseFunction(input: List<SportItem>) {
        sportsRepository.storeFavoriteSports(input)

        val user = userRepository.getUser()

        // Null or guest users keep only the local copy, and the user setting is skipped.
        if (user == null || user.isGuest()) return

        // Puts the ids into a JSON array string in input order. An empty selection still produces
        // an empty array, and that array is sent.
        val jsonArray = JSONArray().apply {
            input.map { it.id }.forEach {
                put(it)
            }
        }.toString()

        try {
            userRepository.saveSetting(user, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS, jsonArray)
        } catch (throwable: Throwable) {
            // Saving failed; hand the same setting to the fallback path
            userRepository.resetSetting(user, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS, jsonArray)
        }
    }

}
