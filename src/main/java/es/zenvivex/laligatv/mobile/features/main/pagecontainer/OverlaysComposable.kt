/*
 * Draws a box that fills the space it is given with a vertical gradient. The start colour is at
 * the top and the end colour at the bottom. Both colours come from colour resources resolved at
 * composition time.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

/**
 * Both arguments must be colour resource ids, not colour values, because they are passed to
 * colorResource.
 */
@Composable
fun OverlayItem(startColorRes: Int, endColorRes: Int) {
    // Box with gradient background
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(id = startColorRes),
                        colorResource(id = endColorRes)
                    )
                )
            )
    )
}
