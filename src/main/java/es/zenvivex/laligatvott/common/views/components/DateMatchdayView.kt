/*
 * Compound view that shows a date and a matchday side by side, with a separator between them. The
 * constructor inflates the layout into the view itself and applies the optional text size, color
 * and alpha attributes to all three text views. hideDateAndMatchday and setData both depend on the
 * binding made there. setData fills both texts and shows the separator only when both values are
 * present.
 */
package es.zenvivex.laligatvott.common.views.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.coliseum.therugbynetwork.R
import lh.DateMatchdayBinding

class DateMatchdayView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var binding: DateMatchdayBinding

    init {
        applyAttributes(attrs)
    }

    fun hideDateAndMatchday() {
        binding.dateView.visibility = View.GONE
        binding.separator.visibility = View.GONE
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DateMatchdayView, 0, 0)

        try {
            // The layout is inflated even when attrs is null, so the binding always exists; only
            // the styling below depends on attrs.
            binding = DateMatchdayBinding.inflate(LayoutInflater.from(context), this)
            attrs?.let {
                val textSize = typedArray.getDimension(R.styleable.DateMatchdayView_textSize, 0f)
                // A missing textSize reads as 0, which keeps the sizes from the layout.
                if (textSize > 0) {
                    binding.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.separator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.matchdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
                val textColor = typedArray.getColorStateList(R.styleable.DateMatchdayView_textColor)
                textColor?.let {
                    binding.dateView.setTextColor(it)
                    binding.separator.setTextColor(it)
                    binding.matchdayView.setTextColor(it)
                }

                // Without an alpha attribute, all three views are drawn at half opacity.
                val alpha = typedArray.getFloat(R.styleable.DateMatchdayView_alpha, 0.5f)
                binding.dateView.alpha = alpha
                binding.separator.alpha = alpha
                binding.matchdayView.alpha = alpha
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setData(date: String?, matchday: String?) {
        // A non-empty date makes the date view visible again. An empty date only clears the text,
        // so a view hidden by hideDateAndMatchday stays hidden.
        if (!date.isNullOrEmpty()) {
            binding.dateView.text = date
            binding.dateView.visibility = View.VISIBLE
        } else {
            binding.dateView.text = ""
        }
        if (!matchday.isNullOrEmpty()) {
            binding.matchdayView.text = matchday
        } else {
            binding.matchdayView.text = ""
        }

        // For example, a non-empty date with an empty matchday hides the separator.
        binding.separator.visibility =
            if (!date.isNullOrEmpty() && !matchday.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
