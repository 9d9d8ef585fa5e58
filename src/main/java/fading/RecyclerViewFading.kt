/*
 * Adds a scroll listener at construction, and on every scroll maps the list's vertical offset to
 * an alpha for the caller.
 */
package fading

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells, as a list scrolls, how far its first screen of content has gone under the toolbar: 0 at
 * the top, 1 once a toolbar's height (a quarter of the list's height) has scrolled by.
 */
class RecyclerViewFading(recyclerView: RecyclerView, private val onAlpha: (Float) -> Unit) {

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At least 1, so a list with height 0 doesn't divide by zero. For example, height
                // 800 gives range 200, and offset 100 gives 0.5.
                val range = (recyclerView.height / 4).coerceAtLeast(1)
                onAlpha((recyclerView.computeVerticalScrollOffset().toFloat() / range).coerceIn(0f, 1f))
            }
        })
    }
}
