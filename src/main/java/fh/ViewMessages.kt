/*
 * Shows a short toast from any view, using that view's context.
 */
package fh

import android.view.View
import android.widget.Toast

/** Shows a short message over the screen this view belongs to. */
fun View.toast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
