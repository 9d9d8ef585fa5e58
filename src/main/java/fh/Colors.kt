/*
 * Resolves a color state list resource through ContextCompat for the given context.
 */
package fh

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)
