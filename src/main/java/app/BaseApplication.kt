/*
 * Makes the running Application reachable without a context: onCreate stores it in instance, where
 * other code reads it.
 */
package app

import android.app.Application
import android.content.Context

/**
 * The app's Application base: keeps the running instance for code that has no context at hand.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getAppContext(): Context = applicationContext

    companion object {
        /**
         * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException, and
         * only this class can assign it.
         */
        lateinit var instance: BaseApplication
            private set
    }
}
