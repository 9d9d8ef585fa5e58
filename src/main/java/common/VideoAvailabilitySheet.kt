/*
 * Shows a bottom sheet with two buttons that close it and then run the matching callback; the
 * video button is taken out of the layout when the purchase is not available.
 */
package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coliseum.therugbynetwork.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The choices for one pay-per-view purchase: its invoice, and its video while the video is
 * available. Each choice closes the sheet.
 */
class VideoAvailabilitySheet(
    private val isAvailable: Boolean,
    private val onInvoice: () -> Unit,
    private val onVideo: () -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_availability_sheet, container, false).apply {
            // dismiss is called before the callback, so the callback runs while the sheet is
            // already closing.
            findViewById<View>(R.id.btn_invoice)!!.setOnClickListener { dismiss(); onInvoice() }
            findViewById<View>(R.id.btn_video)!!.apply {
                // GONE rather than INVISIBLE, so the hidden video button takes no space.
                visibility = if (isAvailable) View.VISIBLE else View.GONE
                setOnClickListener { dismiss(); onVideo() }
            }
        }
}
