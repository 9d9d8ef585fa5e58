// Stand-in for App Center's main-thread helper (see AppCenter).
package com.microsoft.appcenter.utils

import android.os.Handler
import android.os.Looper

object HandlerUtils {

    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
