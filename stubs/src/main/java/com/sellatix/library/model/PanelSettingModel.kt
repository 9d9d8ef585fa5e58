package com.sellatix.library.model

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/** Stand-in for the Sellatix panel SDK's settings (not served): it only keeps what it is given. */
class PanelSettingModel {
    var supportManager: FragmentManager? = null
        private set
    var panelView: ViewGroup? = null
        private set
    var showLog: Boolean = false
        private set

    fun setSupportManager(manager: FragmentManager) {
        supportManager = manager
    }

    fun setPanelView(view: ViewGroup) {
        panelView = view
    }

    fun setShowLog(show: Boolean) {
        showLog = show
    }
}
