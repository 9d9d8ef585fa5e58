package telemetryevents

/** A subscription or product purchase reported to analytics; also imported as ProductTelemetryEvent. */
data class SubscriptionEventParams(
    val isPro: Boolean,
    val clientId: String,
    val price: String,
    val currency: String,
    val assetId: String
)
