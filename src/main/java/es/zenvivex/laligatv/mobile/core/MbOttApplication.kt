/*
 * The application class wires its collaborators from AppContainer in onCreate and then starts the
 * rating prompt, the tracker and the rating preferences. It registers itself with
 * ProcessLifecycleOwner, so onResume runs whenever the whole process comes to the foreground. On
 * each resume it checks, on an IO thread, whether the stored user's identity has changed. optIn
 * and optOut only flip the tracker's enabled flag.
 */
package es.zenvivex.laligatv.mobile.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import ch.RemoteConfigClient
import es.zenvivex.laligatvott.data.repository.GuestRepository
import es.zenvivex.laligatvott.localData.entities.User
import fh.AppVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nf.Tracker
import app.BaseApplication
import es.zenvivex.laligatvott.localDataSource.datasources.UserLocalDataSource
import preferences.AccountPreferences
import qf.RateAppController
import logging.ExceptionLogger

class MbOttApplication : BaseApplication(), DefaultLifecycleObserver {

    private val tracker: Tracker = Tracker()
    var tag: String = ""
    lateinit var userLocalDataSource: UserLocalDataSource
    lateinit var guestRepository: GuestRepository
    lateinit var spRating: AccountPreferences
    lateinit var mbRateApp: RateAppController
    lateinit var remoteConfigClient: RemoteConfigClient

    fun initTracker() {
        // Any Throwable from starting the tracker is swallowed, so startup continues without
        // tracking.
        try {
            tracker.start(this)
        } catch (t: Throwable) {
        }
    }

    fun trackUser(user: User) {
        tracker.track(user)
    }

    fun stopTracking() {
        tracker.stop(this)
    }

    override fun onCreate() {
        super<BaseApplication>.onCreate()
        // The lateinit fields must be assigned here before checkRateApp, initRating or onResume
        // read them. Reading them earlier throws UninitializedPropertyAccessException.
        AppContainer.of(this).let { container ->
            userLocalDataSource = container.userLocalDataSource
            guestRepository = container.guestRepository
            spRating = container.accountPreferences
            mbRateApp = container.rateAppController
            remoteConfigClient = container.remoteConfigClient
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MultiDex.install(this)
        AppVersion.versionCode = 202404100
        AppVersion.versionName = "8.11.1"
        // checkRateApp queries isRated before initRating calls initialize on the same preferences
        // object.
        checkRateApp()
        initTracker()
        initRating()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Each resume starts a new coroutine off the main thread. When there is no current user
        // the check is skipped, and exceptions are logged instead of propagating.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                userLocalDataSource.getCurrentUser()?.let {
                    guestRepository.checkChangesInUserIdentity(
                        it.getAuthorizationToken(), it.getGuestKey()
                    )
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
            }

        }

    }

    fun optOut() {
        tracker.enabled = false
    }

    fun optIn() {
        tracker.enabled = true
    }

    fun initRating() {
        spRating.initialize()
    }

    fun checkRateApp() {
        // The rate-app controller is started only while the preferences report that the app is
        // unrated.
        if (!spRating.isRated()) {
            mbRateApp.start(spRating, remoteConfigClient)
        }
    }

}
