/*
 * Exchanges a code-flow code, client id and redirect URI for auth info through the repository,
 * then refreshes that info and stores the refreshed copy.
 */
package es.zenvivex.laligatvott.domain.usecase.codeflow

import params.CodeFlowParams
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import repositories.ICodeFlowRepository as CodeFlowRepository

class GetAuthInfoFromDSPUseCase(
    private val codeFlowRepository: CodeFlowRepository,
): UseCase<CodeFlowParams, Unit>() {
    override suspend fun useCaseFunction(input: CodeFlowParams) {
        val authInfo = codeFlowRepository.getAuthInfo(input.code, input.clientId, input.redirectUri)
        val refreshedAuthInfo = codeFlowRepository.refreshAuthInfo(authInfo)
        // Only the refreshed info is saved; the calls run in order, each using the previous
        // result, so if any step throws, nothing is stored.
        codeFlowRepository.saveAuthInfo(refreshedAuthInfo)
    }
}
