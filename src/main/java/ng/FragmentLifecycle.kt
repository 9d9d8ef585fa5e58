package ng

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

private val resumedBefore = WeakHashMap<Fragment, Boolean>()

/**
 * Called from onResume: runs block on every resume but the first, that is when the user comes
 * back to the screen (for instance from the store or the web).
 */
fun Fragment.runWhenResumed(block: () -> Unit) {
    if (resumedBefore.put(this, true) == true) block()
}

/** Runs block when the view comes back to the foreground after the app was left. */
fun Fragment.onReady(block: () -> Unit) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        private var stopped = false

        override fun onStop(owner: LifecycleOwner) {
            stopped = true
        }

        override fun onResume(owner: LifecycleOwner) {
            if (stopped) {
                stopped = false
                block()
            }
        }
    })
}
