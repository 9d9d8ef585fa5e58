package com.zenvivex.laligatv.telemetry

import android.os.Bundle
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsHierarchyBuilderTest {

    @Test
    fun channelCategoryScreenSendsNormalizedChannelNameAsSecondLevel() {
        val bundle = AnalyticsHierarchyBuilder(CommonScreenNames.CANALES_NOMBRE_CANAL_CATEGORIA)
            .buildWithValue("fútbol sala")
            .toBundle(Bundle())

        assertEquals("Canales", bundle.getString("hierarchy1"))
        assertEquals("FutbolSala", bundle.getString("hierarchy2"))
        assertEquals("Categoria", bundle.getString("hierarchy3"))
        assertFalse(bundle.containsKey("hierarchy4"))
        assertEquals("Canales_FutbolSala_Categoria", bundle.getString("screenName"))
    }

    @Test
    fun screensNamedByTheirConstantUseItsLevelText() {
        assertEquals("MiCanal", AnalyticsHierarchyBuilder(CommonScreenNames.MI_CANAL).build().getScreenName())
        assertEquals(
            "Login_Portada",
            AnalyticsHierarchyBuilder(CommonScreenNames.LOGIN_PORTADA).build().getScreenName()
        )
    }

    @Test
    fun screenWithoutBranchGivesEmptyScreenName() {
        val bundle = AnalyticsHierarchyBuilder(CommonScreenNames.LEAGUES).build().toBundle(Bundle())

        assertEquals("", bundle.getString("screenName"))
        assertFalse(bundle.containsKey("hierarchy1"))
    }
}
