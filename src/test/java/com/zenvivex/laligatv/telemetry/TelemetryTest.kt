package com.zenvivex.laligatv.telemetry

import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.AnalyticsSdk

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    @Before
    fun setUp() = AnalyticsSdk.clear()

    @Test
    fun screenGoesToTheSdkWithItsHierarchyAndProperties() {
        Telemetry().trackScreen(
            AnalyticsHierarchyBuilder(CommonScreenNames.MI_CANAL).build(),
            mapOf("userId" to "u1"),
            mapOf("platform" to "android")
        )

        val screen = AnalyticsSdk.screenViews.single()
        assertEquals("MiCanal", screen.name)
        assertEquals("MiCanal", screen.params.getString("screenName"))
        assertEquals("MiCanal", screen.params.getString("hierarchy1"))
        assertEquals("u1", screen.params.getString("userId"))
        assertEquals("android", screen.params.getString("platform"))
    }

    @Test
    fun eventCarriesIdAndScreenOnlyWhenGiven() {
        val telemetry = Telemetry()
        telemetry.trackEvent(CommonEventNames.DISPLAY_HOME.toString(), mapOf("userId" to "u1"), emptyMap())
        telemetry.trackEvent(
            CommonEventNames.CANAL.toString(), emptyMap(), emptyMap(),
            id = "c7", screenName = AnalyticsHierarchyBuilder(CommonScreenNames.EXPLORAR).build()
        )

        val (home, channel) = AnalyticsSdk.events
        assertEquals("DisplayHome", home.name)
        assertFalse(home.params.containsKey("id"))
        assertFalse(home.params.containsKey("screenName"))
        assertEquals("Canal", channel.name)
        assertEquals("c7", channel.params.getString("id"))
        assertEquals("Explorar", channel.params.getString("screenName"))
    }
}
