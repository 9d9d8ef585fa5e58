/*
 * Describes the user's first subscription by finding, in SubscriptionsUtils.products, the product
 * whose own id or one of whose in-app ids equals the subscription's product id. The store, price
 * text, categories and titles all come from that product. With no match, each value falls back to
 * an empty string, CategoryType.Empty or the raw product id.
 */
package subscriptioninfo

import android.content.Context
import android.net.Uri
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import inapp.price
import settings.AppSettings

/**
 * The user's first subscription and the product it is for. The store is the one whose in-app id
 * the subscription names; any other is a web subscription.
 */
class PurchaseInfo(subscriptions: List<UserSubscription>) {

    /**
     * first() throws NoSuchElementException on an empty list, so callers must pass at least one
     * subscription.
     */
    private val subscription: UserSubscription = subscriptions.first()

    /**
     * Looked up once at construction; a null product list or no match leaves it null.
     */
    private val product: Product? =
        SubscriptionsUtils.products?.firstOrNull { product ->
            product.id == subscription.productId || product.inApps.any { it.productId == subscription.productId }
        }

    /**
     * The store is read from the in-app entry whose id equals the subscription's. If the product
     * matched only by its own id, store is null and the provider is Web.
     */
    val provider: PaymentProvider
        get() = when (product?.inApps?.firstOrNull { it.productId == subscription.productId }?.store) {
            "google" -> PaymentProvider.Google
            "apple" -> PaymentProvider.Apple
            else -> PaymentProvider.Web
        }

    val logoUrl: String
        get() = product?.logoUrl.orEmpty()

    /** The subscription record carries no expiry date. */
    val expirationDate: String
        get() = ""

    /** Google Play's page for managing this subscription of the app. */
    fun getStoreUri(packageName: String): Uri =
        Uri.parse("https://play.google.com/store/account/subscriptions?sku=${subscription.productId}&package=$packageName")

    /** The store id of the subscribed product. */
    val productId: String
        get() = subscription.productId

    /**
     * Only the first rate plan is read; its first charge supplies the billing period.
     */
    private val ratePlan get() = product?.productRatePlans?.firstOrNull()

    /**
     * Empty when no product matches, which makes isFree false. For primaryPeriodText, price "9.99"
     * with period "Month" gives "9.99 / Month", and an empty price gives just "Month". For isFree,
     * "0" and "0.00" both parse to 0.0.
     */
    private val price: String
        get() = product?.price.orEmpty()

    /** The plan's price and billing period as the backend lists them. */
    val primaryPeriodText: String
        get() = listOf(price, ratePlan?.productRatePlanCharges?.firstOrNull()?.billingPeriod.orEmpty())
            .filter { it.isNotEmpty() }.joinToString(" / ")

    /** A plan whose listed price is zero. */
    val isFree: Boolean
        get() = price.toDoubleOrNull() == 0.0

    /** The category the plan is for: its first category's type. */
    val primaryCategoryType: CategoryType
        get() = product?.categories?.firstOrNull()?.type ?: CategoryType.Empty

    /**
     * The product's own type, unlike primaryCategoryType, which reads its first category.
     */
    val categoryType: CategoryType
        get() = product?.type ?: CategoryType.Empty

    /**
     * Both ids come from the first category only; they are empty when there is no category or it
     * lacks the id.
     */
    fun getTeamId(): String = product?.categories?.firstOrNull()?.teamId.orEmpty()

    fun getCompetitionId(): String = product?.categories?.firstOrNull()?.competitionId.orEmpty()

    /** The plan's title in the device language, else any title, else the product id. */
    fun getPlanText(context: Context): String =
        product?.titles?.let { it[AppSettings.Instance.language] ?: it.values.firstOrNull() } ?: subscription.productId

    /** Only a Google Play subscription is managed from the app, on its Play Store page. */
    fun canManageSubscription(context: Context): Boolean = provider == PaymentProvider.Google

    /** The plan's free days. */
    fun getDescriptionText(context: Context): String =
        context.getString(R.string.your_subscription_trial, ratePlan?.periodoGratuito__c ?: 0)

    fun getProviderHint(context: Context): String = context.getString(R.string.your_subscription_provider_hint)

    fun formatPrice(context: Context, price: String): String = context.getString(R.string.your_subscription_price, price)
}
