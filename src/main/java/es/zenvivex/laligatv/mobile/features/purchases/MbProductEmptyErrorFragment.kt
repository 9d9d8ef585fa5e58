/*
 * Only inflates a fixed layout; it has no view model, no listeners and no arguments.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.coliseum.therugbynetwork.R

/** Shown in the subscription sheet when there is no plan to buy. */
class MbProductEmptyErrorFragment : BaseFragment() {

    /**
     * The inflated view is returned directly and is not kept in rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_product_empty_error, container, false)
}
