/*
 * Loads the remote sports and the stored favorite sports, then flags each remote sport whose key
 * matches a favorite. It returns the same server list, changed in place.
 */
package es.zenvivex.laligatvott.domain.usecase.sports

import es.zenvivex.laligatvott.domain.base.UseCase
import model.SportItem
import yh.SportsRepository

class GetRemoteSportsWithFavoritesUseCase(
    private val sportsRepository: SportsRepository
) : UseCase<Unit, List<SportItem>>() {

    fun markFavoriteSports(
        favoriteSports: List<SportItem>,
        serverSports: List<SportItem>
    ): List<SportItem> {
        // Matching is by key, and only the first server sport with that key is flagged. Favorites
        // with no server match are ignored, and nothing here sets isFavorite back to false.
        favoriteSports.forEach { favorite ->
            val serverSport = serverSports.find { it.key == favorite.key }
            serverSport?.isFavorite = true
        }
        return serverSports
    }

    override suspend fun useCaseFunction(input: Unit): List<SportItem> {
        val serverSports = sportsRepository.getRemoteSports()
        val favoriteSports = sportsRepository.getFavoriteSports()

        return markFavoriteSports(
            favoriteSports = favoriteSports,
            serverSports = serverSports
        )
    }

}
