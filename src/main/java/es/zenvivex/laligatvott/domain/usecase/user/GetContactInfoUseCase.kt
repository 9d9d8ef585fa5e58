/*
 * Builds contact information from the stored contact texts. Each of the title, subtitle and footer
 * is passed through ContactTextFormatter with the preferred email and the account email, and the
 * three results become the returned ContactInformation.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import formatter.ContactTextFormatter
import entity.ContactInformation
import repositories.IUserRepository as UserRepository

class GetContactInfoUseCase(
    private val userRepository: UserRepository
) : UseCase<Unit, ContactInformation>() {

    override suspend fun useCaseFunction(input: Unit): ContactInformation {
        val email = userRepository.getEmail()
        val contactData = userRepository.getContactInfo()
        // With no preferred email, the account email is passed as both email arguments.
        val preferredEmail = userRepository.getPreferredEmail() ?: email
        val title = ContactTextFormatter.format(contactData.titleText, preferredEmail, email)
        val subtitle = ContactTextFormatter.format(contactData.subtitle, preferredEmail, email)
        val footer = ContactTextFormatter.format(contactData.footer, preferredEmail, email)
        return ContactInformation(
            titleText = title,
            subtitle = subtitle,
            footer = footer
        )
    }

}
