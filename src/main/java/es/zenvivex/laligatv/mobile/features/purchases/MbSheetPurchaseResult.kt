/*
 * Shows a bottom sheet with a message from a string resource and one Accept button; the button
 * runs the caller's close callback and then dismisses the sheet. The success and error sheets
 * differ only in the message they pass.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sheet telling the purchase's outcome; Accept runs close and dismisses it. */
open class MbSheetPurchaseResult(private val message: Int, private val close: () -> Unit) :
    BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_sheet_purchase_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.purchase_result_text)!!.setText(message)
        view.findViewById<View>(R.id.accept_button)!!.setOnClickListener {
            // close runs before dismiss, so the caller's action happens while the sheet is still
            // attached.
            close()
            dismiss()
        }
    }
}

class MbSheetPurchaseSuccess(close: () -> Unit) : MbSheetPurchaseResult(R.string.purchase_success, close)

class MbSheetPurchaseError(close: () -> Unit) : MbSheetPurchaseResult(R.string.purchase_error, close)
