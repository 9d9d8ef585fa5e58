// Stand-in for the App Center SDK, which is not served here: it records which services were
// started and sends nothing.
package com.microsoft.appcenter

import android.app.Application

object AppCenter {

    val startedServices = mutableListOf<Class<*>>()

    fun start(application: Application, appSecret: String, vararg services: Class<*>) {
        startedServices.addAll(services)
    }
}
