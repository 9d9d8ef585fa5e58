package com.sparklit.adbutler

/**
 * Stand-in for the legacy AdButler SDK's placement (not served): an ad image and the link it
 * opens.
 */
class Placement(private val imageUrl: String = "", private val redirectUrl: String = "") {
    fun getImageUrl(): String = imageUrl

    fun getRedirectUrl(): String = redirectUrl
}
