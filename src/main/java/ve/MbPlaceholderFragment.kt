/*
 * Fills the player's place with an empty view when there is nothing to play.
 */
package ve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** Takes the player's place when nothing can be played: an empty area. */
class MbPlaceholderFragment : Fragment() {
    /**
     * A bare FrameLayout with no layout file, children or listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
