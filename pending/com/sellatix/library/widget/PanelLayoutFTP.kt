/*
 * A LinearLayoutCompat that caps the size it offers to normal linear measuring at configurable
 * pixel limits. The caps come from the setters or, in the two-argument constructor, from a styled
 * attribute, and a cap of zero or less means no cap. onMeasure rewrites an incoming spec only when
 * its cap is positive and smaller than the offered size, and it keeps the spec's mode.
 */
package com.sellatix.library.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import vc.Styleable

class PanelLayoutFTP : LinearLayoutCompat {
    private var mMaxWidth = 0
    private var mMaxHeight = 0

    constructor(context: Context) : super(context) {
        mMaxWidth = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // For example, a width cap of 300 turns an AT_MOST 500 spec into AT_MOST 300, but it
        // leaves an EXACTLY 200 spec unchanged because 300 is not smaller.
        if (mMaxWidth > 0 && mMaxWidth < width) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, widthMode)
        }
        if (mMaxHeight > 0 && mMaxHeight < height) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Neither setter requests a layout, so a new cap takes effect only on the next measure pass.
     */
    fun setmMaxHeight(mMaxHeight: Int) {
        this.mMaxHeight = mMaxHeight
    }

    fun setmMaxWidth(mMaxWidth: Int) {
        this.mMaxWidth = mMaxWidth
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val arr = context.obtainStyledAttributes(
            attrs,
            Styleable.MaxWidthLinearLayout
        )
        // When the attribute is absent this yields Int.MAX_VALUE, which is never smaller than a
        // spec size, so the width stays uncapped.
        mMaxWidth = arr.getDimensionPixelSize(
            Styleable.MaxWidth,
            Int.MAX_VALUE
        )
        arr.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
