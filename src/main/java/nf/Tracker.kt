package nf

import android.app.Application
import es.zenvivex.laligatvott.localData.entities.User
import stubs.analytics.AnalyticsSdk

/**
 * Identifies the signed-in user to the analytics SDK while tracking is enabled.
 */
class Tracker {

    var enabled: Boolean = true

    private var started = false

    fun start(application: Application) {
        started = true
    }

    fun track(user: User) {
        if (started && enabled) AnalyticsSdk.userId = user.idUser
    }

    fun stop(application: Application) {
        started = false
        AnalyticsSdk.userId = null
    }
}
