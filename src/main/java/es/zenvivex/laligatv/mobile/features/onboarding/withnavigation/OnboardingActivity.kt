package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation

import android.os.Bundle
import com.coliseum.therugbynetwork.R
import host.HostActivity

/**
 * Hosts the onboarding screens (start or sign in, sports, teams, subscription). They come into
 * the app with the onboarding work; until then it shows its first, empty destination.
 */
class OnboardingActivity : HostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }
}
