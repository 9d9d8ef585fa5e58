package models

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.localData.entities.Offer
import es.zenvivex.laligatvott.localData.entities.ProductCategory
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.enums.CategoryType

/** A product on sale; sku is its store product id. */
data class ProductBO(
    val id: String,
    val name: String,
    val description: String,
    val sku: String,
    val type: CategoryType = CategoryType.Empty,
    val categories: List<ProductCategory> = emptyList(),
    val offer: Offer? = null,
    val ratePlans: List<ProductRatePlans> = emptyList()
)

/** A product the user has purchased. */
data class UserSubscriptionBO(
    val id: String,
    val productId: String,
    val name: String,
    val category: CategoryTypeBO,
    val status: String
)

/** A purchase document (invoice). */
data class DocumentBO(
    val id: String,
    val name: String,
    val type: String,
    val date: String,
    val amount: String
)
