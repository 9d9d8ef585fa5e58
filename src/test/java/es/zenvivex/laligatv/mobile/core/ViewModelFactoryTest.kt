package es.zenvivex.laligatv.mobile.core

import androidx.activity.viewModels
import es.zenvivex.laligatv.mobile.features.main.MbHandlerViewModel
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    @Test
    fun aScreensViewModelGetsItsUseCasesFromTheContainer() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val handler by activity.viewModels<MbHandlerViewModel>()

        handler.refreshTabs()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        assertEquals(TabTypesBO.HOME, handler.tabItems.value!!.first().tabType)
    }
}
