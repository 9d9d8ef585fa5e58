package ve

import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

/** The main activity hosting this fragment, if it is attached to one. */
internal fun Fragment.getMainActivity(): MbMainActivity? = activity as? MbMainActivity
