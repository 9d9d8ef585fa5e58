package com.sellatix.library.view

import android.content.Context
import com.sellatix.library.model.PanelSettingModel
import org.json.JSONObject

/**
 * Stand-in for the Sellatix panel SDK (not served): the panel contacts no server and shows
 * nothing.
 */
class SellatixPanel(context: Context) {
    fun initPanel(settings: JSONObject, model: PanelSettingModel) {}

    fun startPanel() {}
}
