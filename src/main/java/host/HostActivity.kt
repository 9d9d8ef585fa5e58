/*
 * A base activity that takes its ViewModel factory and its injection from the app container, and
 * finds the screen fragment on show for callers.
 */
package host

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import base.BaseFragment
import he.BaseMainFragment
import com.coliseum.therugbynetwork.R

/**
 * An activity that hosts the app's screens as fragments.
 */
open class HostActivity : AppCompatActivity() {

    /**
     * ViewModels created with the default factory are built by the app container's factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(this).viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which recreates saved fragments, so they find the
        // activity's injected members already set.
        AppContainer.of(this).inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The fragment on top: the last one placed in a container view (tab pages and dialogs are not,
     * nor the player, which floats over the screens), or, for the main screen's tab host, the page
     * it shows. Null when that is not one of the app's screens (a sheet placed in a container).
     */
    fun currentFragment(): BaseFragment? =
        supportFragmentManager.fragments.lastOrNull { it.id != 0 && it.id != R.id.player_container }
            ?.let { (it as? BaseMainFragment)?.currentPage() ?: it as? BaseFragment }
}
