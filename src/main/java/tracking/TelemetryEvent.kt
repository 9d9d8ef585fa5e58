package tracking

/** A purchase outcome reported to analytics: the action, the order and what was bought. */
data class TelemetryEvent(
    val eventAction: String,
    val type: String,
    val generalName: String,
    val specificName: String,
    val message: String?
)
