/*
 * Maps the subscription side of the app. Products and their rate plans go from the remote
 * catalogue to ProductBO and then to stored Product entities. It also maps the user's
 * subscriptions and purchase documents, and turns store purchases into the info sent for
 * validation. Missing text fields become empty strings and missing numbers become zero throughout.
 */
package mappers

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.enums.CategoryType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Offer
import es.zenvivex.laligatvott.localData.entities.Pricing
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.entities.ProductRatePlansDescription
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductRatePlanDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import models.DocumentBO
import models.ProductBO
import models.UserSubscriptionBO
import settings.AppSettings

/**
 * Rate plan prices are written with toPlainString, so a price of 1E+1 is stored as "10" rather
 * than in exponent form.
 */
object ProductMapper {
    /**
     * A missing type reads as CategoryType.Empty, and an offer is kept only when the DTO has one.
     */
    fun toProductBOs(dtos: List<ProductDto>) = dtos.map {
        ProductBO(
            it.id.orEmpty(), it.name.orEmpty(), it.description.orEmpty(), it.sku.orEmpty(), it.type ?: CategoryType.Empty,
            it.categories.orEmpty(), it.offer?.let { offer -> Offer(offer.details, offer.promotion, offer.footerText) },
            it.productRatePlans.orEmpty().map(::toRatePlan)
        )
    }

    /** A rate plan as the device keeps it: its charges (the list, or else the single one) with price and period. */
    private fun toRatePlan(plan: ProductRatePlanDto) = ProductRatePlans(
        plan.id.orEmpty(), plan.status.orEmpty(), plan.name.orEmpty(), ProductRatePlansDescription(mainLabel = plan.description.orEmpty()),
        plan.effectiveStartDate.orEmpty(), plan.effectiveEndDate.orEmpty(), periodoGratuito__c = plan.periodogratuitoC ?: 0,
        productRatePlanCharges = (plan.listProductRatePlanCharges ?: listOfNotNull(plan.productRatePlanCharges)).map { charge ->
            ProductRatePlanCharges(charge.id, charge.name, model = charge.model, billingPeriod = charge.billingPeriod.orEmpty(),
                pricing = Pricing(charge.pricing?.price?.toPlainString()))
        },
        pesoC = plan.pesoC ?: 0
    )

    /** The SKU is kept as the product's Google Play in-app; the name is its title in the device language. */
    fun toProductEntities(products: List<ProductBO>) = products.map {
        // Each product gets a single title keyed by the current language, so its name is stored
        // only under that language. Its offer, if there is one, becomes a one-item list.
        Product(
            id = it.id, type = it.type, titles = mapOf(AppSettings.language to it.name), categories = it.categories,
            inApps = listOf(InApp(productId = it.sku, store = "google")), offers = listOfNotNull(it.offer),
            productRatePlans = it.ratePlans
        )
    }
}

object UserSubscriptionMapper {
    /**
     * The category string is matched to CategoryTypeBO by name, ignoring case; an unknown or
     * missing one gives Empty.
     */
    fun toBOs(dtos: List<UserSubscriptionDto>) = dtos.map {
        UserSubscriptionBO(
            it.id.orEmpty(), it.productId.orEmpty(), it.name.orEmpty(),
            CategoryTypeBO.values().firstOrNull { type -> type.name.equals(it.category, true) } ?: CategoryTypeBO.Empty,
            it.status.orEmpty()
        )
    }

    /**
     * The stored subscription keeps only id, product and status, so the name comes back empty and
     * the category as Empty.
     */
    fun toBO(entity: UserSubscription) =
        UserSubscriptionBO(entity.id, entity.productId, "", CategoryTypeBO.Empty, entity.status)

    /**
     * Name and category are dropped when stored, as toBO shows on the way back.
     */
    fun toEntities(subscriptions: List<UserSubscriptionBO>) =
        subscriptions.map { UserSubscription(it.id, it.productId, it.status) }
}

object DocumentMapper {
    /**
     * Missing fields of a document become empty strings; date and amount stay as the text
     * received.
     */
    fun toDocumentBOs(dtos: List<DocumentDto>) = dtos.map {
        DocumentBO(it.id.orEmpty(), it.name.orEmpty(), it.type.orEmpty(), it.date.orEmpty(), it.amount.orEmpty())
    }
}

object PurchaseInfoMapper {
    /**
     * The fields carry across in the same order: product id, token, order id and package name.
     */
    fun toRemote(purchaseInfo: PurchaseInfoBO) =
        PurchaseInfoDto(purchaseInfo.productId, purchaseInfo.purchaseToken, purchaseInfo.orderId, purchaseInfo.packageName)

    /**
     * A store purchase to send for validation. The purchase body carries the product and the
     * store's token and order; user, category and address have no field in it yet.
     */
    fun mapProductPurchase(
        purchase: Purchase,
        user: UserBO,
        productDetails: ProductDetails,
        categoryId: String,
        categoryName: String,
        postalCode: String,
        state: String
    ) = PurchaseInfoBO(productDetails.productId, purchase.purchaseToken, purchase.orderId, null)

    /**
     * Built exactly like a product purchase, with the package name left null.
     */
    fun mapSubscriptionPurchase(
        purchase: Purchase,
        user: UserBO,
        productDetails: ProductDetails,
        categoryId: String,
        categoryName: String,
        categoryType: CategoryType,
        postalCode: String,
        state: String
    ) = PurchaseInfoBO(productDetails.productId, purchase.purchaseToken, purchase.orderId, null)
}
