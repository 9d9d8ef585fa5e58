/*
 * Shows audio tracks in a bottom sheet list and passes each track the adapter's callback reports
 * to the listener. The caller supplies tracks and the selected index through setTracks before the
 * view exists. onViewCreated then builds the adapter and wires the close button.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio
import qd.AudioTrackAdapter
import databinding.AudioSelectorBinding

class MbChromecastAudioSheetDialog(
    private val listener: (Audio) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Non-null only between onCreateView and onDestroyView; safe calls make any use outside that
    // window do nothing.
    private var binding: AudioSelectorBinding? = null
    // setTracks must run before the view is created. A sheet the system recreates has none, so it
    // closes.
    private lateinit var tracks: List<Audio>
    // Index into tracks of the highlighted track, 0 unless setTracks gives another.
    private var selected: Int = 0

    private lateinit var trackAdapter: AudioTrackAdapter

    fun setTracks(tracks: List<Audio>, selected: Int) {
        // Keep a private copy so later changes to the caller's list do not affect the sheet
        this.tracks = tracks.toMutableList()
        this.selected = selected
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AudioSelectorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::tracks.isInitialized) {
            dismiss()
            return
        }
        initRecycler()
        setupCloseButton()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setupCloseButton() {
        binding?.btnClose?.setOnClickListener { view: View -> onCloseClick(view) }
    }

    fun initRecycler() {
        trackAdapter = AudioTrackAdapter { track: Audio, position: Int ->
            listener(track)
            // The listener has already run with the track; the index is stored afterwards and the
            // whole list is rebound.
            selected = position
            trackAdapter.notifyDataSetChanged()
        }
        // With selected 2, the adapter starts with the third track as the selected one.
        trackAdapter.setItems(tracks, selected)
        binding?.recyclerView?.adapter = trackAdapter
    }
}
