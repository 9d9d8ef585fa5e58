package es.zenvivex.laligatvott.common.subscriptions

/** Where a subscription was bought. */
enum class PaymentProvider { Google, Apple, RokuPay, Web }
