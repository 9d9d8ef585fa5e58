/*
 * Compound view that inflates a tag layout into itself and switches the visibility of its parts to
 * show either a purchased marker or a formatted price.
 */
package es.zenvivex.laligatv.mobile.features.views.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout


import formatter.PriceFormatter

import databinding.MbPPVTagBinding

class MbPPVTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    var binding: MbPPVTagBinding

    init {
        // The layout is inflated unattached and then added explicitly, so its root becomes the
        // single child of this LinearLayout.
        binding = MbPPVTagBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun hideLabelPurchased(){
        binding.labelPurchased.visibility = GONE
    }

    /**
     * isShortTag only matters in the purchased branch, where it hides the text while keeping the
     * purchased row visible.
     */
    fun updatePurchaseState(isPurchased: Boolean, isShortTag: Boolean = false) {

        binding.labelPurchased.visibility = VISIBLE
        if (isPurchased) {
            binding.llPurchased.visibility = VISIBLE
            binding.tvPurchased.visibility = if (isShortTag) GONE else VISIBLE
        } else {
            binding.tvCurrency.visibility = VISIBLE
            binding.tvCurrency.text = PriceFormatter.format(context)
        }
    }
}
