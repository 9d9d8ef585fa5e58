/*
 * Routes touches and transition events for a MotionLayout whose gestures are tied to one child,
 * the top image container. In the end state, a short tap inside that child swipes the layout back
 * to its start instead of reaching the children. In any state, onTouchEvent only feeds
 * MotionLayout's own gesture handling once the gesture has landed inside that child. A flag shared
 * by onTouchEvent and the completion listener records that, and is cleared when a gesture or
 * transition ends. setTransitionListener is redirected so outside listeners are added next to the
 * two installed in init instead of replacing them.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.coliseum.therugbynetwork.R
import kotlin.math.abs

class SingleViewTouchableMotionLayout
    constructor(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs) {
        // Looked up by id on first use, after inflation has added the children; the !! throws if
        // no child has that id.
        private val viewToDetectTouch: View by lazy { findViewById<View>(R.id.top_image_container)!! }

        // True once an event of the current gesture lands inside viewToDetectTouch; cleared on
        // ACTION_UP, ACTION_CANCEL and each completed transition, so the next gesture is tested
        // again.
        private var touchInsideView = false
        // Reused for every hit test so onTouchEvent allocates nothing per event.
        private val hitRect = Rect()

        // Position of the last ACTION_DOWN inside viewToDetectTouch in the end state; while null,
        // isTap returns false.
        private var startX: Float? = null
        private var startY: Float? = null

        private val transitionListeners = mutableListOf<TransitionListener>()

        // Receives currentState after each completed transition; completions before it is assigned
        // are skipped by the isInitialized check.
        lateinit var transitionCompletedCallback: (Int) -> Unit

        init {
            addTransitionListener(object : TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    touchInsideView = false
                    if (::transitionCompletedCallback.isInitialized) {
                        transitionCompletedCallback.invoke(currentState)
                    }
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                }
            })

            // Called on super directly because the override below turns setTransitionListener into
            // addTransitionListener; this forwarding listener is the one held by the base setter.
            super.setTransitionListener(object : TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                    // Iterates over a copy so a listener that changes transitionListeners during
                    // the callback does not disturb the loop.
                    transitionListeners.toList().forEach { it.onTransitionChange(motionLayout, startId, endId, progress) }
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    transitionListeners.toList().forEach { it.onTransitionCompleted(motionLayout, currentId) }
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                }
            })
        }

        // Keeps the listeners from init in place: a caller's listener is added beside them rather
        // than replacing the base one.
        override fun setTransitionListener(listener: TransitionListener?) {
            addTransitionListener(listener)
        }

        // Returns true only in the end state, after selecting transition_swipe and animating it
        // toward its start; the caller uses the result to consume the touch.
        private fun transitionToStartIfMinimized(): Boolean =
            if (minimized) {
                setTransition(R.id.transition_swipe)
                transitionToStart()
                true
            } else false

        // Press and release count as a tap when each axis moved at most 200 pixels: down at (100,
        // 100) and up at (250, 180) give dx 150 and dy 80, a tap; up at (350, 100) gives dx 250,
        // not a tap.
        private fun isTap(
            startX: Float?,
            endX: Float,
            startY: Float?,
            endY: Float,
        ): Boolean =
            if (startX == null || startY == null) {
                false
            } else {
                val dx = abs(startX - endX)
                val dy = abs(startY - endY)
                dx <= 200f && dy <= 200f
            }

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            // Tap handling applies only in the end state; in every other state events go straight
            // to normal dispatch.
            return if (currentState == R.id.end) {
                if (isTouchInside(viewToDetectTouch, ev)) {
                    when (ev.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = ev.x
                            startY = ev.y
                        }

                        // Returning true consumes the release, so neither the children nor
                        // MotionLayout see this ACTION_UP once the swipe back has started.
                        MotionEvent.ACTION_UP -> {
                            if (isTap(startX, ev.x, startY, ev.y)) {
                                if (transitionToStartIfMinimized()) {
                                    return true
                                }
                            }
                        }
                    }
                }
                // Reached by every event that is not a qualifying release, including the
                // ACTION_DOWN recorded above.
                super.dispatchTouchEvent(ev)
            } else {
                super.dispatchTouchEvent(ev)
            }
        }

        // Compares the event's position in this layout with the child's left, top, right and
        // bottom; points on an edge count as outside.
        private fun isTouchInside(
            v: View,
            ev: MotionEvent,
        ): Boolean =
            ev.x > v.left && ev.x < v.right && ev.y > v.top && ev.y < v.bottom

        // True when the current state is any one of the three close states.
        val closed: Boolean
            get() {
                return currentState == R.id.close_down ||
                    currentState == R.id.close_left ||
                    currentState == R.id.close_right
            }

        val maximized: Boolean
            get() {
                val positionPercentage: Float = progress
                // progress == 0f -> video maximizado
                // Si el progress es distinto de 0f, el vídeo no estará nunca maximizado
                return positionPercentage == 0f
            }

        // The same state test dispatchTouchEvent uses to enable tap-to-restore.
        val minimized: Boolean
            get() = currentState == R.id.end

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            // At rest in the start state, super still receives the event for its own tracking, but
            // its result is dropped so the children keep the gesture.
            return if (currentState == R.id.start && progress == 0f) {
                super.onInterceptTouchEvent(event)
                false
            } else {
                super.onInterceptTouchEvent(event)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                // A finished or cancelled gesture clears the flag and still reaches MotionLayout,
                // so it can end its own drag.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchInsideView = false
                    return super.onTouchEvent(event)
                }
            }
            // The hit test repeats until an event lands inside; the rest of the gesture then
            // passes without retesting.
            if (!touchInsideView) {
                // getHitRect gives the child's rectangle in its parent's coordinates, checked
                // against the event position truncated to whole pixels.
                viewToDetectTouch.getHitRect(hitRect)
                touchInsideView = hitRect.contains(event.x.toInt(), event.y.toInt())
            }
            // Transfer the input only if the event starts in sourceView.
            // This is not perfect since the motion that started in sourceView
            // may wander outside sourceView in the middle of the gesture to
            // outside sourceView. The event will be transferred until the
            // motion ends making transferring the motion event stream to be
            // disconnected for some portion of the motion event stream.
            return if (touchInsideView) {
                super.onTouchEvent(event)
            } else {
                // Returning false for an ACTION_DOWN outside the child tells Android this view
                // does not want the rest of that gesture.
                false
            }
        }
    }
