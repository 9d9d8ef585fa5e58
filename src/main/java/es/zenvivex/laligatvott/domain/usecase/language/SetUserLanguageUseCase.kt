/*
 * Saves a chosen language both in the language repository and on the current user's record. With
 * no user it returns early, so neither store changes.
 */
package es.zenvivex.laligatvott.domain.usecase.language

import es.zenvivex.laligatvott.domain.base.UseCase
import model.LanguageBO
import repositories.ILanguageRepository
import repositories.IUserRepository as UserRepository

class SetUserLanguageUseCase(
    private val languageRepository: ILanguageRepository,
    private val userRepository: UserRepository
) : UseCase<LanguageBO, Unit>() {
    override suspend fun useCaseFunction(input: LanguageBO) {
        val user = userRepository.getUser()
        if (user == null) {
            return
        } else {
            languageRepository.setLanguage(input)
            userRepository.updateUserLanguage(user, input.key)
        }
    }
}
