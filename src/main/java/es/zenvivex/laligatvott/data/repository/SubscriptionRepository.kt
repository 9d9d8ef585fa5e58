/*
 * Serves a subscription repository: products, documents, invoices and purchases are read from the
 * remote data source, while products and subscriptions are stored locally. Each save or clear
 * writes the same data to SubscriptionsUtils and to a local data source, and products also go to
 * SharedPreferencesStore. Saved subscriptions are read locally first and fall back to the remote
 * purchase list.
 */
package es.zenvivex.laligatvott.data.repository

import converters.ProductPreferenceMapper
import es.zenvivex.laligatvott.localDataSource.datasources.ProductDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import es.zenvivex.laligatvott.localDataSource.datasources.UserSubscriptionDataSource
import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource
import mappers.DocumentMapper
import mappers.ProductMapper
import mappers.PurchaseInfoMapper
import mappers.UserSubscriptionMapper
import models.DocumentBO
import models.ProductBO
import models.UserSubscriptionBO
import preferences.SharedPreferencesStore
import repositories.ISubscriptionRepository
import java.io.InputStream
import java.util.Locale

class SubscriptionRepository(
    private val productLocalDataSource: ProductDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val userSubscriptionLocalDataSource: UserSubscriptionDataSource,
    private val subscriptionDataSource: ISubscriptionDataSource
) : ISubscriptionRepository {

    override suspend fun getProducts(): List<ProductBO> {
        val user = userLocalDataSource.getUser()
        // Requires a stored user; `user!!` throws NullPointerException when getUser returns null.
        return ProductMapper.toProductBOs(subscriptionDataSource.getAvailableProductsForGuests(user!!.getGuestToken()))
    }

    override suspend fun getSavedPurchasedSubscriptions(): List<UserSubscriptionBO> {
        // Only a null result from the local source triggers the remote fallback; an empty saved
        // list is returned as is. The fallback result is not saved here.
        return userSubscriptionLocalDataSource.getUserSubscriptions()?.map {
            UserSubscriptionMapper.toBO(it)
        } ?: getPurchased()
    }

    override suspend fun saveSubscriptions(userSubscriptionsBO: List<UserSubscriptionBO>) {
        val userSubscriptions = UserSubscriptionMapper.toEntities(userSubscriptionsBO)
        // SubscriptionsUtils is updated before the local source, so if the local save throws, the
        // two stores hold different data.
        SubscriptionsUtils.setSubscriptionsData(userSubscriptions)
        userSubscriptionLocalDataSource.saveSubscriptions(userSubscriptions)
    }

    override suspend fun clearSubscriptions() {
        SubscriptionsUtils.setSubscriptionsData(null)
        userSubscriptionLocalDataSource.clearSubscriptions()
    }

    override suspend fun sendPurchaseInfo(purchaseInfo: PurchaseInfoBO) =
        subscriptionDataSource.sendPurchaseInfo(PurchaseInfoMapper.toRemote(purchaseInfo))

    override suspend fun saveProducts(productsBO: List<ProductBO>) {
        val products = ProductMapper.toProductEntities(productsBO)

        // The same entity list is written to preferences, SubscriptionsUtils and the local source,
        // in that order.
        SharedPreferencesStore.saveProducts(ProductPreferenceMapper.toPreferences(products))
        SubscriptionsUtils.setProductsData(products)
        productLocalDataSource.saveProducts(products)
    }

    override suspend fun deleteAvailableProducts() {
        SubscriptionsUtils.setProductsData(null)
        productLocalDataSource.deleteAvailableProducts()
        // Preferences are overwritten with an empty list rather than removed.
        SharedPreferencesStore.saveProducts(emptyList())
    }

    override suspend fun getDocuments(): List<DocumentBO> =
        DocumentMapper.toDocumentBOs(subscriptionDataSource.getDocuments()).filter {
            // Lowercasing with Locale.ROOT makes "VIDEO" match on any device locale; only video
            // documents are kept.
            it.type.toLowerCase(Locale.ROOT) == "video"
        }

    override suspend fun getInvoice(id: String): InputStream {
        // The caller owns the returned stream and must close it.
        return subscriptionDataSource.getInvoice(id).byteStream()
    }

    override suspend fun getPurchased() =
        UserSubscriptionMapper.toBOs(subscriptionDataSource.getPurchased()).filter {
            // Keeps every purchase except those in the Video category.
            it.category != CategoryTypeBO.Video
        }
}
