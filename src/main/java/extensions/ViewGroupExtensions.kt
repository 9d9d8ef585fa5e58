package extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a layout as a child of this group, without attaching it. */
fun ViewGroup.inflate(layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)
