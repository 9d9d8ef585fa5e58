/*
 * Holds one subscription configuration for the process. It starts as a default-built object, and
 * setSubscriptionConfiguration replaces it whole.
 */
package appconfig

import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

/** The subscription configuration (texts, images, products) in memory; empty until fetched. */
object AppConfigHolder {

    var config: SubscriptionConfiguration = SubscriptionConfiguration()
        private set

    /**
     * config() and get() both return the same object as the property.
     */
    fun config(): SubscriptionConfiguration = config

    fun get(): SubscriptionConfiguration = config

    fun setSubscriptionConfiguration(subscriptionConfiguration: SubscriptionConfiguration) {
        config = subscriptionConfiguration
    }
}
