/*
 * Shows the onboarding navigation graph in a NavHostFragment, which is created once and placed in
 * the onboarding container.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.coliseum.therugbynetwork.R
import host.HostActivity

/**
 * Hosts the onboarding graph (R.xml.onboarding_graph): start or sign in, sports, teams, the
 * subscription step.
 */
class OnboardingActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // After recreation, the fragment manager restores the host on its own, so the host is
        // added only on a fresh start. Making it primary lets it handle back presses, and
        // commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.onboarding_graph)
            supportFragmentManager.beginTransaction()
                .replace(R.id.onboarding_container, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
