package dialog

import androidx.appcompat.app.AppCompatActivity

/** Base of the helpers that show a sheet over an activity. */
open class BaseDialog(protected val activity: AppCompatActivity)
