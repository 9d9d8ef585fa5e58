/*
 * Gives tab fragments a root container id and passes alert toggles on videos to the main activity,
 * which holds the programmed videos.
 */
package common

import android.view.View
import base.BaseFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Base of a tab whose root holds a container for the tab's own pages.
 */
abstract class BaseTabFragment : BaseFragment() {

    fun addTabContainer(id: Int) {
        setRootId(id)
    }

    fun createTabContent(): View = rootView

    /** The main screen hosting the tab; null under any other host. */
    internal fun getMainActivity(): MbMainActivity? = activity as? MbMainActivity

    /** A checked video gets an alert for when it starts; an unchecked one loses it. */
    fun onVideoChecked(video: VideoBO, checked: Boolean) {
        // Under any host other than MbMainActivity, both branches do nothing and the toggle
        // changes no alert.
        if (checked) getMainActivity()?.addProgrammedVideo(video) else getMainActivity()?.removeProgrammedVideo(video)
    }
}
