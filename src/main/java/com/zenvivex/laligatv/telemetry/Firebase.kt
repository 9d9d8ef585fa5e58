/*
 * Groups the public purchase result event names for subscriptions and pay-per-view under one
 * object.
 */
package com.zenvivex.laligatv.telemetry

/** Event names sent to the analytics SDK as they are (the constant's name). */
object Firebase {

    enum class PUBLIC_EVENT_NAMES {
        PURCHASE_SUBSCRIPTION_OK,
        PURCHASE_SUBSCRIPTION_KO,
        PURCHASE_PPV_OK,
        PURCHASE_PPV_KO
    }
}
