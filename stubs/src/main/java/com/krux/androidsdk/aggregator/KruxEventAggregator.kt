// Stand-in for the Krux data-management SDK, which is not served here: it records that it was
// initialised and sends nothing.
package com.krux.androidsdk.aggregator

import android.content.Context

object KruxEventAggregator {

    var initializedWith: String? = null
        private set

    fun initialize(context: Context, configId: String, onSegments: () -> Unit, debug: Boolean) {
        initializedWith = configId
    }
}
