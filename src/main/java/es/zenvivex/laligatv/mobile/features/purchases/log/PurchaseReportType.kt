/*
 * Names the failure cases a purchase report can carry: a lost billing service, a failed or late
 * confirmation, and websocket faults.
 */
package es.zenvivex.laligatv.mobile.features.purchases.log

/** Why a purchase was reported as failed. */
enum class PurchaseReportType {
    SERVICE_DISCONNECTED,
    SUBSCRIPTION_CONFIRMATION_ERROR,
    SUBSCRIPTION_CONFIRMATION_TIMEOUT,
    SUBSCRIPTION_WEBSOCKET_ERROR,
    WEBSOCKET_FAILED_OPENING,
    WEBSOCKET_NETWORK_ERROR
}
