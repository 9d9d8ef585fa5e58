/*
 * Wraps a redemption request's fields in a Coupon and flags it as an SVOD coupon when neither a
 * permalink nor a content type is given.
 */
package com.talrebex.presenters

class RedemptionHelper(couponCode: String, contentType: String?, permalink: String?, redirectPath: String?) {
    var coupon: Coupon? = Coupon(couponCode, permalink, contentType, redirectPath)
    var isSvodCoupon = false

    init {
        isSvodCoupon = permalink == null && contentType == null
    }

    data class Coupon (var couponCode: String, var permalink: String?,
                               var contentType: String?, var redirectPath: String?)
}
