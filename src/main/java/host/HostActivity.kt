package host

import es.zenvivex.laligatv.mobile.core.AppContainer
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import android.os.Bundle

/**
 * An activity that hosts the app's screens as fragments.
 */
open class HostActivity : AppCompatActivity() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        AppContainer.of(this).viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        AppContainer.of(this).inject(this)
        super.onCreate(savedInstanceState)
    }

    /** The fragment on top: the last one added to the activity's fragment manager. */
    fun currentFragment(): Fragment? = supportFragmentManager.fragments.lastOrNull()
}
