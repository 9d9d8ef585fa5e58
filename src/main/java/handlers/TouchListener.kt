/*
 * Watches touches without consuming them: it always returns false. During a drag, it only asks the
 * parent to stop intercepting.
 */
package handlers

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a vertical list's touches for itself while it scrolls, so the pager around it does not
 * take them.
 */
class TouchListener : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_MOVE && rv.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The parent may be null before the list is attached, hence the safe call.
            rv.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}
