/*
 * Keeps one process-wide DeeplinkManager, created on first access to instance, whose uri field any
 * caller may set or read.
 */
package es.zenvivex.laligatvott.common.deeplink

import android.net.Uri

class DeeplinkManager private constructor() {
    companion object {
        val deepLinkKey = "deepLink"

        val instance: DeeplinkManager by lazy { InstanceHolder.instance }
    }

    object InstanceHolder {
        val instance: DeeplinkManager = DeeplinkManager()
    }

    var uri: Uri? = null
}
