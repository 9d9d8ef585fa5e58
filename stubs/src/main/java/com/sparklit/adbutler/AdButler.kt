package com.sparklit.adbutler

/**
 * Stand-in for the legacy AdButler SDK's placement request (not served): no placement is ever
 * returned, so ads never load.
 */
class AdButler {
    fun requestPlacement(zoneId: Int, onPlacement: (Placement) -> Unit) {}
}
