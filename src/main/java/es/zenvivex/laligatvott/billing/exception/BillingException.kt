/*
 * Billing failures tagged by kind; the exception message is the kind's name.
 */
package es.zenvivex.laligatvott.billing.exception

enum class BillingErrorType { BILLING, PURCHASE_CANCEL }

class BillingException(val errorType: BillingErrorType) : Exception(errorType.name)
