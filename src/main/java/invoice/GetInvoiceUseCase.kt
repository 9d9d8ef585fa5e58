/*
 * A one-step use case: the document id goes to the subscription repository, and its stream is
 * returned unread for the caller to consume.
 */
package invoice

import es.zenvivex.laligatvott.domain.base.UseCase
import repositories.ISubscriptionRepository
import java.io.InputStream

/** The PDF of one of the user's purchase documents, by document id. */
class GetInvoiceUseCase(
    private val subscriptionRepository: ISubscriptionRepository
) : UseCase<String, InputStream>() {
    override suspend fun useCaseFunction(input: String): InputStream = subscriptionRepository.getInvoice(input)
}
