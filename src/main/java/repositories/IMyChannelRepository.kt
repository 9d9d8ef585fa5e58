/*
 * Declares building the user's channel data in one call from a fan id, country, product, optional
 * category type, the categories and whether the user has products.
 */
package repositories

import uh.MyChannelCategory
import uh.MyChannelData

/** The user's channel: its sections, with the custom routes filled in for the user and loaded. */
interface IMyChannelRepository {
    suspend fun getMyChannel(
        fanId: String,
        country: String,
        productId: String,
        categoryType: String?,
        categories: List<MyChannelCategory>,
        hasProducts: Boolean
    ): MyChannelData
}
