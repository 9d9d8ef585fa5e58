/*
 * Helpers for products, rate plans and user subscriptions, and null-tolerant list checks.
 */
package wi

import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.entities.UserSubscription

/**
 * One id per product, in order.
 */
fun List<Product>.getProductIds(): List<String> = map { it.id }

/** The store SKUs of the products' Google in-apps. */
fun List<Product>.getProductSkus(): List<String> =
    flatMap { product -> product.inApps.filter { it.store == "google" }.map { it.productId } }

/** A rate plan with a free period (PeriodoGratuito__c, in days) is a trial. */
fun List<ProductRatePlans>.hasTrial(): Boolean = any { it.periodoGratuito__c > 0 }

/** A rate plan with a promotion code (RatePlanCode__c) is a discount. */
fun List<ProductRatePlans>.hasDiscount(): Boolean = any { it.ratePlanCode__c.isNotEmpty() }

/**
 * Both null and empty lists give false.
 */
fun <T> List<T>?.hasItems(): Boolean = !isNullOrEmpty()

fun <T> List<T>?.nullToEmpty(): List<T> = this ?: emptyList()

/**
 * The status check ignores case, so "Active" and "ACTIVE" both count.
 */
fun UserSubscription.isActive(): Boolean = status.equals("active", ignoreCase = true)

fun UserSubscription.isPending(): Boolean = status.equals("pending", ignoreCase = true)
