package profileitems

import androidx.annotation.StringRes
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO

/** One row of the profile lists: the section it opens, its label, and the app-link path that opens it. */
data class ProfileItem(val section: ProfileFragmentTypeBO, @StringRes val title: Int, val deepLink: String)
