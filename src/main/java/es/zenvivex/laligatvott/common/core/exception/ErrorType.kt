/*
 * These are the kinds carried by BusinessException, which uses the kind's name as its message.
 */
package es.zenvivex.laligatvott.common.core.exception

/**
 * Refusals the screens tell apart. The 403 kinds come from the body of a 403 reply (ErrorType403);
 * a 403 without a known kind means the content needs a subscription.
 */
enum class ErrorType {
    SUBSCRIPTION_NEEDED,
    GEOBLOKED,
    PLATFORM_LICENSE,
    UNREGISTERED,
    PROXY_DETECTION,
    LIMIT_SESSIONS
}
