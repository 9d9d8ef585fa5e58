/*
 * Builds the channel request from the stored user and the locally cached subscriptions and
 * products, then asks the channel repository for the channel.
 */
package es.zenvivex.laligatvott.domain.usecase.mychannel

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import repositories.IMyChannelRepository
import uh.MyChannelCategory
import uh.MyChannelData
import usecase.GetStoredUserUseCase
import wi.isActive
import wi.nullToEmpty

/**
 * The stored user's channel: its pay-per-view routes filled in with the user's id and country,
 * its subscription routes with the product of the user's active subscription and that product's
 * categories. Null when no user is stored.
 */
class GetMyChannelUseCase(
    private val myChannelRepository: IMyChannelRepository,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : UseCase<Unit, MyChannelData?>() {

    override suspend fun useCaseFunction(input: Unit): MyChannelData? {
        val user = getStoredUserUseCase.execute(Unit) ?: return null
        // The first active subscription wins, and with none active productId is the empty string;
        // for example, subscriptions [expired P1, active P2, active P3] give P2.
        val productId = SubscriptionsUtils.getUserSubscriptions().nullToEmpty().firstOrNull { it.isActive() }?.productId.orEmpty()
        // Categories come from the product whose id matches productId; when no product matches,
        // the category list is empty, not null.
        val categories = SubscriptionsUtils.getProducts().nullToEmpty().firstOrNull { it.id == productId }
            ?.categories.orEmpty().map { MyChannelCategory(it.id) }
        // categoryType is always sent as null, and hasProducts is read separately from
        // SubscriptionsUtils.
        return myChannelRepository.getMyChannel(
            fanId = user.id,
            country = user.country,
            productId = productId,
            categoryType = null,
            categories = categories,
            hasProducts = SubscriptionsUtils.hasProducts()
        )
    }
}
